# Stand-in for the OTP SMS service and the app's backend
import json, random, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

users = {}


class Handler(BaseHTTPRequestHandler):
    def answer(self, **body):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(body).encode())

    def do_GET(self):
        number = self.path.split('/')[-2]
        if not (len(number) == 10 and number.isdigit()):
            return self.answer(Status='Error', Details='Invalid phone number')
        otp = '%06d' % random.randrange(10 ** 6)
        self.log_message('SMS to %s: %s is your OTP', number, otp)
        self.answer(Status='Success', Details='%x' % random.getrandbits(64), OTP=otp)

    def do_POST(self):
        user = dict(parse_qsl(self.rfile.read(int(self.headers['Content-Length'])).decode()))
        if user['user_phone'] in users:
            return self.answer(success='0', msg='Mobile number already registered')
        users[user['user_phone']] = user
        self.answer(success='1', msg='Registered successfully')


server = ThreadingHTTPServer(('127.0.0.1', int((sys.argv + ['8089'])[1])), Handler)
print('Serving', flush=True)
server.serve_forever()
