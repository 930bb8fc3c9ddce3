#!/usr/bin/env bash
# Stops the stand-in server for the fixed-asset app (started by start.sh), using run/server.pid.
set -u
cd "$(dirname "$0")"
PIDFILE=run/server.pid
[ -s "$PIDFILE" ] || { echo "stub server not running (no pid file)"; exit 0; }
PID="$(cat "$PIDFILE")"
if kill -0 "$PID" 2>/dev/null && grep -q server.py "/proc/$PID/cmdline" 2>/dev/null; then
  kill "$PID"
  for _ in $(seq 1 50); do kill -0 "$PID" 2>/dev/null || break; sleep 0.1; done
  kill -0 "$PID" 2>/dev/null && kill -9 "$PID"
  echo "stub server stopped (pid $PID)"
else
  echo "stub server not running (stale pid $PID)"
fi
rm -f "$PIDFILE"
