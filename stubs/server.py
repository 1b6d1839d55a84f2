#!/usr/bin/env python3
"""Stand-in for the app's outside servers, which can't be had here: the online config
(config.example, apitest.example), sign-in, messages, feedback and Wi-Fi sharing APIs
(index.php?s=/api/NAME&...), and the files the config names (speed-test file, app logos, APKs).

The app reaches it as an HTTP proxy, so the URLs in the code stay as they are:
    python3 stubs/server.py --port 8099
    java ... -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8099
Config entries come from data/onlineconfs.json, messages from data/messages.json, shared Wi-Fi
from data/shared.json; files from files/, and /speedtest/N answers N bytes. Feedback is appended
to the file named by STUB_FEEDBACK_FILE (default: feedback.txt in the system's temp folder).
"""
import argparse, json, os, random, secrets, sys, tempfile, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FEEDBACK = os.environ.get('STUB_FEEDBACK_FILE', os.path.join(tempfile.gettempdir(), 'feedback.txt'))
lock = threading.Lock()
codes, sessions = {}, {}


def load(name):
    with open(os.path.join(HERE, 'data', name), encoding='utf-8') as f:
        return json.load(f)


shared = set(load('shared.json'))


def answer(code=0, msg='ok', data=None):
    return {'errorCode': code, 'msg': msg, 'data': data if data is not None else {}}


def api(name, q):
    if name == 'onlineconfs':
        if not q.get('token') or not q.get('appid'):
            return answer(1, 'token and appid are required')
        return answer(data={'onlineconfs': [c for c in load('onlineconfs.json') if c['appid'] == q['appid']]})
    if name == 'getcode':
        phone = q.get('phone', '')
        if not (phone.isdigit() and len(phone) == 11):
            return answer(1, '手机号不正确')
        with lock:
            codes[phone] = '%06d' % random.randrange(1000000)
        print('sms code for %s: %s' % (phone, codes[phone]), flush=True)
        return answer(msg='验证码已发送')
    if name == 'login':
        phone = q.get('phone', '')
        with lock:
            if not q.get('code') or codes.get(phone) != q.get('code'):
                return answer(1, '验证码错误')
            del codes[phone]
            token = secrets.token_hex(16)
            sessions[token] = phone
        return answer(data={'access_token': token, 'uid': str(int(phone) % 1000003)})
    if name == 'messages':
        phone = sessions.get(q.get('token', ''))
        if phone is None:
            return answer(1, '请先登录')
        messages = load('messages.json')
        return answer(data=messages.get(phone, messages.get('default', [])))
    if name == 'feedback':
        text = q.get('text', '').strip()
        if not text:
            return answer(1, '反馈内容为空')
        with lock, open(FEEDBACK, 'a', encoding='utf-8') as f:
            f.write('%s\t%s\t%s\n' % (time.strftime('%Y-%m-%d %H:%M:%S'), sessions.get(q.get('token', ''), '-'),
                                      text.replace('\n', ' ')))
        return answer(msg='反馈已收到')
    if name in ('sharecheck', 'cancelshare'):
        ssid = q.get('ssid', '')
        if not ssid:
            return answer(1, '缺少WiFi名称')
        with lock:
            was_shared = ssid in shared
            if name == 'cancelshare':
                shared.discard(ssid)
                return answer(msg=('已取消共享WiFi：' if was_shared else 'WiFi未被共享，无需取消：') + ssid,
                              data={'shared': False})
        return answer(msg=('WiFi已被共享：' if was_shared else 'WiFi未被共享：') + ssid, data={'shared': was_shared})
    return None


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if q.get('s', '').startswith('/api/'):
            result = api(q['s'][len('/api/'):], q)
            if result is None:
                return self.send(404, b'no such api', 'text/plain')
            return self.send(200, json.dumps(result, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')
        parts = url.path.strip('/').split('/')
        if len(parts) == 2 and parts[0] == 'speedtest' and parts[1].isdigit():
            return self.send(200, os.urandom(min(int(parts[1]), 50 << 20)), 'application/octet-stream')
        path = os.path.join(HERE, 'files', os.path.basename(url.path))
        if not os.path.isfile(path):
            return self.send(404, b'not found', 'text/plain')
        with open(path, 'rb') as f:
            self.send(200, f.read(), 'application/octet-stream')


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--port', type=int, default=8099, help='0 picks a free port')
    server = ThreadingHTTPServer(('127.0.0.1', parser.parse_args().port), Handler)
    print('stand-in server listening on 127.0.0.1:%d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    sys.exit(main())
