#!/usr/bin/env bash
# Starts the stand-in backend (stubs/server.py) on 127.0.0.1:80 and :443, ending one that this
# script started before. Makes the https certificate for audio.example, the JVM trust store and
# the hosts file that point audio.example at this machine (all in stubs/run, not committed).
set -e
here=$(cd "$(dirname "$0")" && pwd)
run="$here/run"
mkdir -p "$run"
if [ -f "$run/server.pid" ]; then
  kill "$(cat "$run/server.pid")" 2>/dev/null || true
  sleep 0.5
fi
if [ ! -f "$run/trust.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 365 -subj /CN=audio.example \
    -addext subjectAltName=DNS:audio.example -keyout "$run/key.pem" -out "$run/cert.pem" 2>/dev/null
  keytool -importcert -noprompt -alias audio.example -file "$run/cert.pem" \
    -keystore "$run/trust.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
echo "127.0.0.1 localhost audio.example" > "$run/hosts"
nohup python3 "$here/server.py" "$run" > "$run/server.log" 2>&1 &
echo $! > "$run/server.pid"
for i in $(seq 50); do
  kill -0 "$(cat "$run/server.pid")" 2>/dev/null || break
  if python3 -c "import socket; socket.create_connection(('127.0.0.1', 80), 1).close()" 2>/dev/null; then
    echo "stand-in backend on 127.0.0.1:80 and :443 (pid $(cat "$run/server.pid"))"
    exit 0
  fi
  sleep 0.1
done
echo "stand-in backend did not start:" >&2
cat "$run/server.log" >&2
exit 1
