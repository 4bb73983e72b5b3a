import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin): Maven cannot put an AAR on a class path, so this explodes the
 * classes of the AARs that copy-dependencies left in target/aar/main and target/aar/test into
 * target/classes and target/test-classes, then links the app's and the libraries' resources with aapt
 * into target/app.ap_ and the libraries' R classes.
 */
public class Aar {
    static final Path TARGET = Path.of("target");

    public static void main(String[] args) throws Exception {
        // The base command: library -S folders are appended during the loop, and the output flags
        // after it.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "--no-version-vectors", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        Set<String> mainAars = new HashSet<>();
        Set<String> testPackages = new HashSet<>();
        // main is walked first, so mainAars is complete before any test AAR is checked.
        for (String kind : List.of("main", "test")) {
            List<Path> aars;
            try (var files = Files.list(TARGET.resolve("aar").resolve(kind))) {
                // Sorting keeps the order of -S folders and packages the same on every run.
                aars = files.sorted().toList();
            }
            for (Path aar : aars) {
                String name = aar.getFileName().toString();
                // An AAR that is in both lists is unpacked only once, into the main classes.
                if (kind.equals("test") && mainAars.contains(name)) continue;
                if (kind.equals("main")) mainAars.add(name);
                Path classes = TARGET.resolve(kind.equals("main") ? "classes" : "test-classes");
                // Each AAR gets its own resource folder named after its file, so files with the
                // same name never collide.
                Path res = TARGET.resolve("aar-res").resolve(name);
                String pkg = null;
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        String path = entry.getName();
                        if (entry.isDirectory()) continue;
                        // && binds tighter than ||, so this means classes.jar, or any jar under
                        // libs/.
                        if (path.equals("classes.jar") || path.startsWith("libs/") && path.endsWith(".jar")) {
                            explode(zip.getInputStream(entry), classes);
                        } else if (path.startsWith("res/")) {
                            // substring(4) strips "res/" and keeps the type folder, such as
                            // values/.
                            Path out = res.resolve(path.substring(4));
                            Files.createDirectories(out.getParent());
                            byte[] data = zip.getInputStream(entry).readAllBytes();
                            if (path.endsWith(".xml")) data = forAapt(new String(data, StandardCharsets.UTF_8));
                            Files.write(out, data);
                        } else if (path.equals("AndroidManifest.xml")) {
                            String manifest = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                            // Takes the first package attribute. If there is none, pkg stays null
                            // and the AAR's resources are left out of linking.
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                            if (m.find()) pkg = m.group(1);
                        }
                    }
                }
                // Only AARs that have both a package and resources join the aapt run; a jar-only
                // AAR contributes classes alone.
                if (pkg != null && Files.isDirectory(res)) {
                    aapt.addAll(List.of("-S", res.toString()));
                    packages.add(pkg);
                    if (kind.equals("test")) testPackages.add(pkg);
                }
            }
        }
        Path generated = TARGET.resolve("generated-sources/aapt");
        // -m creates package folders under -J, and --extra-packages makes aapt also write an
        // R.java for each library package, with ids from this one link.
        aapt.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-F",
                TARGET.resolve("app.ap_").toString(), "-m", "-J", generated.toString(),
                "--extra-packages", String.join(":", packages)));
        Files.createDirectories(generated);
        // inheritIO sends aapt's output to the build log, and any nonzero exit stops the build.
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app's own R.java is the hand-written one in src/main/java.
        Files.deleteIfExists(generated.resolve("com/telvoto/openbooksdownloader/R.java"));
        // Test-only R classes move out of the main generated sources so that they compile with the
        // tests.
        for (String pkg : testPackages) {
            String dir = pkg.replace('.', '/');
            Path to = TARGET.resolve("generated-test-sources/aapt").resolve(dir).resolve("R.java");
            Files.createDirectories(to.getParent());
            Files.move(generated.resolve(dir).resolve("R.java"), to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt v1 rejects API 31's android:lStar and the short form of id items. */
    static byte[] forAapt(String xml) {
        StringBuilder out = new StringBuilder();
        // Limit -1 keeps trailing empty strings, so empty lines at the end are not dropped.
        for (String line : xml.split("\n", -1)) {
            if (line.contains("android:lStar")) continue;
            // Rewrites the short <id name=...>...</id> form into the long item form.
            out.append(line.replace("<id name=", "<item type=\"id\" name=").replace("</id>", "</item>")).append('\n');
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    static void explode(InputStream jar, Path into) throws Exception {
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            // Every jar has a manifest at the same path, so manifests are skipped rather than
            // copied over one another in the shared folder.
            if (entry.isDirectory() || entry.getName().equals("META-INF/MANIFEST.MF")) continue;
            Path out = into.resolve(entry.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only to the end of the current entry, and it overwrites a file that
            // an earlier jar already wrote.
            Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
