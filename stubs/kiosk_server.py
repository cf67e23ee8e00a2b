"""Stand-in for the kiosk server: args PORT TOKEN SCHEDULE_FILE; prints the port (0: a free one)."""
import http.server, sys

port, token, schedule = sys.argv[1:]


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        ok = self.headers['Authorization'] == 'Bearer ' + token
        self.send_response(200 if ok else 401)
        self.end_headers()
        if ok:
            self.wfile.write(open(schedule, 'rb').read())


server = http.server.HTTPServer(('127.0.0.1', int(port)), Handler)
print(server.server_port, flush=True)
server.serve_forever()
