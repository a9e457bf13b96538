#!/usr/bin/env python3
"""Stand-in for the app's backend (audio.example), for running and testing the app on this machine.

It answers the app's /android/*.php calls from the data files in stubs/data, serves plain
placeholder PNGs for every image it names, silent WAV audio as long as each chapter, and the
help, sign-up and download pages. http on 127.0.0.1:80, https on 127.0.0.1:443 (certificate made
by serve.sh). The ad service and the sign-in are plain stand-ins: fixed settings and a stored
account list.
"""
import json, os, ssl, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data')
RATE = 8000  # audio: 8 kHz, 8 bit, mono


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


def published(book):
    shown = dict(book)
    shown['program'] = [c for c in book['program'] if c['mp3file']]
    return shown


def seconds(duration):
    minutes, secs = duration.split(':')
    return int(minutes) * 60 + int(secs)


def png(name):
    """A solid square (the splash ad a solid portrait), its colour taken from the name."""
    w, h = (320, 480) if name.startswith('splash') else (120, 120)
    c = zlib.crc32(name.encode())
    pixel = bytes((((c >> 16) & 0x7f) + 64, ((c >> 8) & 0x7f) + 64, (c & 0x7f) + 64))
    raw = (b'\0' + pixel * w) * h

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def wav(secs):
    size = secs * RATE
    return (b'RIFF' + struct.pack('<I', 36 + size) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, RATE, RATE, 1, 8)
            + b'data' + struct.pack('<I', size)), size


PAGE = '<html><head><meta charset="utf-8"><title>%s</title></head><body><h1>%s</h1><p>%s</p></body></html>'
PAGES = {
    'help.html': ('帮助', '点底部的频道收听，点封面查看主播和作者，菜单键打开菜单。'),
    'forget.html': ('找回密码', '请输入注册时的用户名。'),
    'reg.html': ('注册', '填写用户名和密码完成注册。'),
    'download.html': ('下载新版本', '最新版本的安装包。'),
    'ad.html': ('推荐', '推荐内容。'),
}


class Handler(BaseHTTPRequestHandler):
    def send(self, body, kind='application/json; charset=utf-8', head_only=False, length=None):
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body) if length is None else length))
        self.end_headers()
        if not head_only:
            self.wfile.write(body)

    def answer(self, head_only):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        name = url.path.rsplit('/', 1)[-1]
        if not url.path.startswith('/android/'):
            return self.send_error(404)
        if name == 'channel_list_show.php':
            books = [published(b) for b in load('catalogue.json')['column']]
            return self.send(json.dumps({'column': books}, ensure_ascii=False).encode())
        if name == 'channel_list_all.php':
            books = [b for b in load('catalogue.json')['column'] if str(b['product_id']) == query.get('bookid')]
            return self.send(json.dumps({'column': books}, ensure_ascii=False).encode())
        if name == 'adimages.php':
            return self.send(json.dumps(load('settings.json')['ads']).encode())
        if name == 'version.php':
            return self.send(json.dumps(load('settings.json')['version']).encode())
        if name == 'all_app_list.php':
            return self.send(json.dumps(load('apps.json'), ensure_ascii=False).encode())
        if name == 'passport.php':
            accounts = load('accounts.json')
            user = query.get('username', '')
            code = 0 if user in accounts and accounts[user] == query.get('password') else (1 if user in accounts else 2)
            return self.send(str(code).encode(), 'text/plain')
        if url.path.startswith('/android/img/') and name.endswith('.png'):
            return self.send(png(name[:-4]), 'image/png', head_only)
        if url.path.startswith('/android/audio/') and name.endswith('.wav'):
            for book in load('catalogue.json')['column']:
                for chapter in book['program']:
                    if chapter['mp3file'].endswith('/' + name):
                        header, size = wav(seconds(chapter['duration']))
                        if head_only:
                            return self.send(b'', 'audio/wav', True, len(header) + size)
                        return self.send(header + bytes([128]) * size, 'audio/wav')
        page = PAGES.get(name) or (PAGES['download.html'] if url.path.startswith('/android/apps/') else None)
        if page:
            return self.send((PAGE % (page[0], page[0], page[1])).encode(), 'text/html; charset=utf-8', head_only)
        self.send_error(404)

    def do_GET(self):
        self.answer(False)

    def do_HEAD(self):
        self.answer(True)


def main(run_dir):
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(run_dir, 'cert.pem'), os.path.join(run_dir, 'key.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    plain.serve_forever()


if __name__ == '__main__':
    main(sys.argv[1])
