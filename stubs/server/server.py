#!/usr/bin/env python3
# Stand-in for the app's servers: serves a folder and computes /hostapp/gethostinfos.php from its hostapp/hosts files.
import json, os, sys
from http.server import SimpleHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import quote

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 80
ROOT = sys.argv[2] if len(sys.argv) > 2 else '/srv/www'


class Handler(SimpleHTTPRequestHandler):
    def __init__(self, *a, **k):
        super().__init__(*a, directory=ROOT, **k)

    def log_message(self, *a):
        pass

    def do_GET(self):
        if self.path.split('?')[0] != '/hostapp/gethostinfos.php':
            return super().do_GET()
        d = os.path.join(ROOT, 'hostapp', 'hosts')
        host = self.headers.get('Host', 'localhost')
        out = []
        for n in sorted(os.listdir(d)) if os.path.isdir(d) else []:
            p = os.path.join(d, n)
            if os.path.isfile(p):
                st = os.stat(p)
                out.append({'name': n, 'url': 'http://%s/hostapp/hosts/%s' % (host, quote(n)),
                            'size': st.st_size, 'updatetime': int(st.st_mtime)})
        body = json.dumps(out).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer.daemon_threads = True
ThreadingHTTPServer(('', PORT), Handler).serve_forever()
