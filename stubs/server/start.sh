#!/usr/bin/env bash
# Starts the stand-in server (server.py) for the fixed-asset app's HR sign-in endpoint and asset SOAP
# web service, for local runs and tests. Makes run/ (never committed) with a self-signed certificate
# for every stub host, a PKCS12 trust store run/truststore.p12 (password "changeit") that trusts it,
# then runs server.py in the background with TLS on 127.0.0.1:${STUB_PORT:-443} (pid in run/server.pid,
# log in run/server.log) and waits until the port answers. Point the hosts of ../hosts at 127.0.0.1.
set -euo pipefail
cd "$(dirname "$0")"
RUN=run
PORT="${STUB_PORT:-443}"
mkdir -p "$RUN"
echo '*' > "$RUN/.gitignore"

bash ./stop.sh >/dev/null 2>&1 || true

if [ ! -s "$RUN/cert.pem" ] || [ ! -s "$RUN/truststore.p12" ] \
   || ! openssl x509 -checkend 86400 -noout -in "$RUN/cert.pem" >/dev/null 2>&1; then
  rm -f "$RUN/cert.pem" "$RUN/key.pem" "$RUN/truststore.p12"
  openssl req -x509 -newkey rsa:2048 -nodes -days 30 -subj /CN=stub \
    -keyout "$RUN/key.pem" -out "$RUN/cert.pem" \
    -addext "subjectAltName=DNS:soap-host.example,DNS:assets.example,DNS:service.example,DNS:asset-service.example,DNS:fixedasset.example,DNS:api.example,DNS:hr-api.example,IP:127.0.0.1" \
    >/dev/null 2>&1
  keytool -importcert -noprompt -storetype PKCS12 -alias stub -file "$RUN/cert.pem" \
    -keystore "$RUN/truststore.p12" -storepass changeit >/dev/null 2>&1
fi

STUB_PORT="$PORT" nohup python3 server.py >"$RUN/server.log" 2>&1 </dev/null &
echo $! > "$RUN/server.pid"

for _ in $(seq 1 100); do
  if ! kill -0 "$(cat "$RUN/server.pid")" 2>/dev/null; then
    echo "stub server exited; see $(pwd)/$RUN/server.log:" >&2
    cat "$RUN/server.log" >&2
    exit 1
  fi
  if python3 -c "import socket,sys; socket.create_connection(('127.0.0.1', int(sys.argv[1])), 1).close()" "$PORT" 2>/dev/null; then
    echo "stub server up on https://127.0.0.1:$PORT (pid $(cat "$RUN/server.pid"))"
    exit 0
  fi
  sleep 0.2
done
echo "stub server did not answer on port $PORT within 20 s" >&2
exit 1
