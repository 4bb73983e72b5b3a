#!/usr/bin/env python3
"""Stand-in for the public book API that the app reads, for runs on this machine (it reaches no outside
site). Not the real service: it serves the books of books.json beside it under /api/ (recent,
search/<query>, book/<id>) on a loopback port, a one-page PDF for each at /pdf/<id>.pdf, a plain page at
/page/<id> and a solid-colour cover at /img/<id>.png.

    python3 stubs/book_api.py [port]     # default 8765
"""
import json
import sys
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

BOOKS = json.loads((Path(__file__).parent / "books.json").read_text())


def pdf(title):
    """A valid one-page PDF that shows the title."""
    text = title.replace("\\", "").replace("(", "").replace(")", "")
    stream = f"BT /F1 18 Tf 72 720 Td ({text}) Tj ET"
    objects = ["<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
               "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R "
               "/Resources << /Font << /F1 5 0 R >> >> >>",
               f"<< /Length {len(stream)} >>\nstream\n{stream}\nendstream",
               "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out, offsets = "%PDF-1.4\n", []
    for number, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += f"{number} 0 obj\n{body}\nendobj\n"
    xref = len(out)
    out += f"xref\n0 {len(objects) + 1}\n0000000000 65535 f \n" + "".join(f"{o:010} 00000 n \n" for o in offsets)
    return (out + f"trailer\n<< /Size {len(objects) + 1} /Root 1 0 R >>\nstartxref\n{xref}\n%%EOF\n").encode()


def png(seed):
    """A 60x80 cover of one colour, taken from the book's id."""
    colour = bytes(((seed * 97) % 200 + 30, (seed * 57) % 200 + 30, (seed * 31) % 200 + 30))
    rows = b"".join(b"\0" + colour * 60 for _ in range(80))

    def chunk(kind, data):
        return len(data).to_bytes(4, "big") + kind + data + zlib.crc32(kind + data).to_bytes(4, "big")
    header = (60).to_bytes(4, "big") + (80).to_bytes(4, "big") + bytes((8, 2, 0, 0, 0))
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        base = f"http://{self.headers['Host']}"
        kind, _, rest = self.path.lstrip("/").removeprefix("api/").partition("/")
        book = next((b for b in BOOKS if b["id"] == rest.removesuffix(".pdf").removesuffix(".png")), None)

        def item(b):
            return {"id": b["id"], "title": b["title"], "subtitle": b["subtitle"], "authors": b["authors"],
                    "image": f"{base}/img/{b['id']}.png", "url": f"{base}/page/{b['id']}"}

        if kind == "recent":
            self.json({"status": "ok", "total": str(len(BOOKS)), "books": [item(b) for b in BOOKS]})
        elif kind == "search":
            # Each word of the decoded query must stand in the title, subtitle or authors.
            words = urllib.parse.unquote_plus(rest).lower().split()
            found = [item(b) for b in BOOKS
                     if words and all(w in f"{b['title']} {b['subtitle']} {b['authors']}".lower() for w in words)]
            self.json({"status": "ok", "total": str(len(found)), "books": found})
        elif kind == "book" and book:
            self.json({**item(book), "status": "ok", "description": book["description"],
                       "publisher": book["publisher"], "pages": book["pages"], "year": book["year"],
                       "download": f"{base}/pdf/{book['id']}.pdf"})
        elif kind == "pdf" and book:
            self.send(pdf(book["title"]), "application/pdf")
        elif kind == "img" and book:
            self.send(png(int(book["id"])), "image/png")
        elif kind == "page" and book:
            self.send(f"<h1>{book['title']}</h1><p>{book['description']}</p>".encode(), "text/html")
        else:
            self.json({"status": "error", "message": "not found"}, 404)

    def json(self, answer, code=200):
        self.send(json.dumps(answer).encode(), "application/json", code)

    def send(self, body, kind, code=200):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print(f"book API stand-in on http://127.0.0.1:{port}/api/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
