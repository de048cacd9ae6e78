#!/usr/bin/env python3
"""Stub API server for the IMS event reporting app.

This is a small stand-in for the event app's API server, used for local runs and tests. It does
not reproduce a real server. It serves what the app asks for (login and token refresh, profile,
states, bulk master data, project links, posting events and uploading photos) from a JSON data
file, and it keeps tokens, events and photos in memory and in a temporary folder.

    python3 stubs/server.py --port 0 --data stubs/data.json

Port 0 picks a free port. The data file defaults to data.json beside this script. The server
listens on 127.0.0.1 and prints its base URL on one line, e.g. http://127.0.0.1:PORT/api/v2/.
Paths below are relative to /api/v2/. Answers are {"data": ...} or
{"errors": [{"code": ..., "detail": ...}]}.
"""
import argparse
import json
import mimetypes
import os
import re
import secrets
import shutil
import signal
import sys
import tempfile
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PREFIX = "/api/v2/"
lock = threading.Lock()
state = {"access": {}, "refresh": {}, "events": {}, "images": {}, "next_event": 1, "next_image": 1}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, *args):
        pass

    def send_json(self, status, body, content_type="application/json; charset=utf-8"):
        raw = body if isinstance(body, bytes) else json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def error(self, status, code, detail):
        self.send_json(status, {"errors": [{"code": code, "detail": detail}]})

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            body = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return body
                body += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def user(self):
        """The username of a valid, unexpired access token in Authorization, or None."""
        match = re.match(r"(?i)bearer\s+(\S+)$", self.headers.get("Authorization", "").strip())
        with lock:
            entry = state["access"].get(match.group(1)) if match else None
        return entry[0] if entry and entry[1] > time.time() else None

    def do_GET(self):
        self.handle_request("GET", None)

    def do_POST(self):
        self.handle_request("POST", self.read_body())

    def handle_request(self, method, body):
        path = self.path.split("?")[0]
        if not path.startswith(PREFIX):
            return self.error(404, "code.not_found", "No such path.")
        route = path[len(PREFIX):].strip("/")
        if method == "GET" and route.startswith("images/"):
            return self.get_image(route[len("images/"):])
        if (method, route) == ("POST", "auth/login"):
            return self.login(body)
        routes = {("GET", "auth/profiles"), ("GET", "bulk-master-data"), ("GET", "states"),
                  ("GET", "project-activities"), ("POST", "event"), ("POST", "event/upload-image")}
        if (method, route) not in routes:
            return self.error(404, "code.not_found", "No such path.")
        username = self.user()
        if username is None:
            return self.error(401, "code.680", "Your session has expired. Please sign in again.")
        if route == "auth/profiles":
            return self.send_json(200, {"data": users[username]["profile"]})
        if route == "event":
            return self.post_event(username, body)
        if route == "event/upload-image":
            return self.upload_images(body)
        return self.send_json(200, {"data": data[route]})

    def login(self, body):
        try:
            req = json.loads(body)["data"]
        except (ValueError, KeyError, TypeError):
            return self.error(400, "code.invalid_request", "The request body is not valid.")
        username = None
        if req.get("grantType") == "password":
            user = users.get(req.get("username"))
            if user and user["password"] == req.get("password"):
                username = user["username"]
        elif req.get("grantType") == "refresh_token":
            with lock:
                username = state["refresh"].get(req.get("refreshToken"))
        if username is None:
            return self.error(401, "code.invalid_credentials", "The username or password is incorrect.")
        access, refresh = secrets.token_urlsafe(32), secrets.token_urlsafe(32)
        with lock:
            state["access"][access] = (username, time.time() + expires_in / 1000)
            state["refresh"][refresh] = username
        self.send_json(200, {"data": {"token_type": "Bearer", "expires_in": expires_in,
                                      "access_token": access, "refresh_token": refresh}})

    def post_event(self, username, body):
        try:
            event = json.loads(body)["data"]
            if not isinstance(event, dict):
                raise ValueError
        except (ValueError, KeyError, TypeError):
            return self.error(400, "code.invalid_request", "The event is missing or not valid.")
        with lock:
            event_id = state["next_event"]
            state["next_event"] += 1
            state["events"][event_id] = {"user": username, "event": event}
        self.send_json(200, {"data": {"id": event_id}})

    def upload_images(self, body):
        match = re.search(r'boundary="?([^";]+)"?', self.headers.get("Content-Type", ""))
        if not match:
            return self.error(400, "code.invalid_request", "Expected multipart/form-data.")
        answer = []
        # Parts sit between "\r\n--boundary" lines; each is headers, a blank line, then content.
        for part in (b"\r\n" + body).split(b"\r\n--" + match.group(1).encode())[1:]:
            if part.startswith(b"--"):
                break
            head, _, content = part.partition(b"\r\n\r\n")
            head = head.decode("utf-8", "replace")
            name = re.search(r'name="([^"]*)"', head)
            filename = re.search(r'filename="([^"]*)"', head)
            if not name or name.group(1) != "file_upload[]" or not filename:
                continue
            with lock:
                image_id = state["next_image"]
                state["next_image"] += 1
                stored = "%d-%s" % (image_id, re.sub(r"[^A-Za-z0-9._-]", "_", os.path.basename(filename.group(1))))
                state["images"][stored] = os.path.join(image_dir, stored)
                with open(state["images"][stored], "wb") as f:
                    f.write(content)
            answer.append({"id": image_id, "imageurl": base_url + "images/" + stored})
        self.send_json(200, {"data": answer})

    def get_image(self, name):
        with lock:
            file_path = state["images"].get(name)
        if file_path is None:
            return self.error(404, "code.not_found", "No such image.")
        with open(file_path, "rb") as f:
            content = f.read()
        self.send_json(200, content, mimetypes.guess_type(name)[0] or "application/octet-stream")


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description="Stub API server for the IMS event app.")
    parser.add_argument("--port", type=int, default=0, help="port on 127.0.0.1; 0 picks a free one")
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"))
    parser.add_argument("--expires-in", type=int, default=3600000, help="token lifetime in milliseconds")
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        data = json.load(f)
    users = {user["username"]: user for user in data["users"]}
    expires_in = args.expires_in
    image_dir = tempfile.mkdtemp(prefix="ims-stub-images-")
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    base_url = "http://127.0.0.1:%d%s" % (server.server_address[1], PREFIX)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    print(base_url, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        shutil.rmtree(image_dir, ignore_errors=True)
