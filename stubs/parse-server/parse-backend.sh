#!/usr/bin/env bash
# Stand-in of the app's Parse backend for the tests and the start: a throwaway PostgreSQL 15 + PostGIS
# cluster and parse-server 9.10.0 (npm; package.json + package-lock.json here) with the app's cloud
# functions (cloud/main.js), on 127.0.0.1. Run as root.
#   stubs/parse-server/parse-backend.sh install   # apt: postgresql-15 + postgis; npm ci here
#   stubs/parse-server/parse-backend.sh start     # fresh database + parse-server; waits for /parse/health
#   stubs/parse-server/parse-backend.sh stop      # stops both, by their PIDs
# Env: PARSE_PORT (1337), PG_PORT (55432), PARSE_APP_ID (test-app), PARSE_MASTER_KEY (test-master),
#      PARSE_STATE (/tmp/parse-backend-$PARSE_PORT): database, files, logs, PID file. Kept out of
#      target/ so that `mvn clean` cannot delete a running database.
set -euo pipefail

SERVER=$(cd "$(dirname "$0")" && pwd)
PARSE_PORT=${PARSE_PORT:-1337}
PG_PORT=${PG_PORT:-55432}
STATE=${PARSE_STATE:-${TMPDIR:-/tmp}/parse-backend-$PARSE_PORT}
PG_BIN=/usr/lib/postgresql/15/bin
export PARSE_APP_ID=${PARSE_APP_ID:-test-app}
export PARSE_MASTER_KEY=${PARSE_MASTER_KEY:-test-master}
as_pg() { runuser -u postgres -- "$@"; }   # postgres refuses to run as root
port_busy() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

install() {
  if ! [ -x "$PG_BIN/postgres" ] || ! [ -f /usr/share/postgresql/15/extension/postgis.control ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q --no-install-recommends \
      postgresql-15 postgresql-15-postgis-3 postgresql-client-15 curl
  fi
  # exact versions from package-lock.json (router is pinned there, see package.json)
  [ -d "$SERVER/node_modules/parse-server" ] || (cd "$SERVER" && npm ci --no-audit --no-fund)
}

stop() {
  local pid
  if [ -f "$STATE/parse.pid" ]; then
    pid=$(cat "$STATE/parse.pid")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    kill -9 "$pid" 2>/dev/null || true
    rm -f "$STATE/parse.pid"
  fi
  if [ -f "$STATE/pg/postmaster.pid" ]; then
    as_pg "$PG_BIN/pg_ctl" -D "$STATE/pg" -m immediate -w stop >/dev/null || true
  fi
}

start() {
  if ! [ -x "$PG_BIN/postgres" ] || ! [ -d "$SERVER/node_modules/parse-server" ]; then
    echo "postgresql-15 or node_modules missing: run $0 install first" >&2; return 1
  fi
  stop
  for port in "$PARSE_PORT" "$PG_PORT"; do
    if port_busy "$port"; then echo "port $port on 127.0.0.1 is already in use" >&2; return 1; fi
  done
  rm -rf "$STATE" && mkdir -p "$STATE"
  chown postgres: "$STATE"   # initdb, run as postgres, creates $STATE/pg
  as_pg "$PG_BIN/initdb" -D "$STATE/pg" -U postgres --auth=trust -E UTF8 --locale=C.UTF-8 >"$STATE/initdb.log"
  # TCP on loopback only, no unix socket; durability off (throwaway data)
  as_pg "$PG_BIN/pg_ctl" -D "$STATE/pg" -l "$STATE/pg/postgres.log" -w -t 60 start \
    -o "-c listen_addresses=127.0.0.1 -p $PG_PORT -c unix_socket_directories='' -c fsync=off -c synchronous_commit=off -c full_page_writes=off" >/dev/null
  psql -q -h 127.0.0.1 -p "$PG_PORT" -U postgres -d postgres -v ON_ERROR_STOP=1 -c 'CREATE DATABASE parse'
  # Parse Server's Postgres adapter uses PostGIS functions (geo queries) but does not create the extension
  psql -q -h 127.0.0.1 -p "$PG_PORT" -U postgres -d parse -v ON_ERROR_STOP=1 -c 'CREATE EXTENSION postgis'

  # setsid: own session, so it outlives the shell that started it; $! is node's PID
  (cd "$STATE" && PARSE_PORT=$PARSE_PORT PARSE_DATABASE_URI="postgres://postgres@127.0.0.1:$PG_PORT/parse" \
     exec setsid node "$SERVER/index.js" >"$STATE/parse-server.log" 2>&1 </dev/null) &
  echo $! >"$STATE/parse.pid"
  for _ in $(seq 1 300); do   # up to 30 s
    kill -0 "$(cat "$STATE/parse.pid")" 2>/dev/null || break
    if curl -sf "http://127.0.0.1:$PARSE_PORT/parse/health" >/dev/null; then
      echo "parse backend up: http://127.0.0.1:$PARSE_PORT/parse/ app id $PARSE_APP_ID (pid $(cat "$STATE/parse.pid"), state $STATE)"
      return 0
    fi
    sleep 0.1
  done
  echo "parse-server did not come up; log:" >&2
  cat "$STATE/parse-server.log" >&2
  stop
  return 1
}

case "${1:-}" in
  install) install ;;
  start) start ;;
  stop) stop ;;
  *) echo "usage: $0 install|start|stop" >&2; exit 2 ;;
esac
