#!/usr/bin/env bash
# Starts and stops the Janki local server (stubs/server/JankiLocalServer.java), the stand-in for the servers
# the app calls by hard-coded URL; see stubs/server/README.md.
#
#   run.sh start [OWNER_PID]  build what is missing, start the server in the background on 127.0.0.1:80 and
#                             :443 and wait until it answers; it stops by itself once OWNER_PID (default: the
#                             caller, e.g. the mvn that runs this from exec-maven-plugin) and every other
#                             registered owner are gone. When it already runs, OWNER_PID is only registered.
#   run.sh stop               stop the server this script started
#   run.sh status             say whether it answers
#   run.sh serve              build, then run it in the foreground (Ctrl-C stops it)
#   run.sh build              only build: key and trust stores, study database zips, image pack, classes
#   run.sh check              a plain JVM, with the test JVM's flags, calls every host of the hosts file
#
# Everything it makes goes to target/local-server/ (JANKI_SERVER_DIR overrides): server.p12 and
# truststore.p12 (password changeit; the certificate's SAN lists every name of stubs/server/hosts),
# zips/janki_en.zip, zips/janki_vi.zip (built with sqlite3 and zip from data/janki_<lang>.sql),
# zips/flashcard_image.zip (flashcard_image/<kanji>.png), classes/, work/ (users and reports), server.log.
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ROOT="$(cd "$HERE/../.." && pwd)"
OUT="${JANKI_SERVER_DIR:-$ROOT/target/local-server}"
DATA="$HERE/data"
HOSTS="$HERE/hosts"
PASS=changeit
HTTP_PORT="${JANKI_HTTP_PORT:-80}"
HTTPS_PORT="${JANKI_HTTPS_PORT:-443}"
JAVA="${JAVA_HOME:+$JAVA_HOME/bin/}java"
JAVAC="${JAVA_HOME:+$JAVA_HOME/bin/}javac"
KEYTOOL="${JAVA_HOME:+$JAVA_HOME/bin/}keytool"

say() { echo "local-server: $*"; }
die() { echo "local-server: $*" >&2; exit 1; }

need_tools() {
    local missing=()
    command -v sqlite3 >/dev/null || missing+=(sqlite3)
    command -v zip >/dev/null || missing+=(zip)
    if [ ${#missing[@]} -gt 0 ]; then
        if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
            say "installing ${missing[*]}"
            apt-get update -qq >/dev/null && apt-get install -y -qq "${missing[@]}" >/dev/null
        else
            die "missing ${missing[*]} (Debian packages sqlite3 and zip)"
        fi
    fi
    command -v "$JAVAC" >/dev/null || die "javac not found"
    command -v "$KEYTOOL" >/dev/null || die "keytool not found"
}

health() {
    if command -v curl >/dev/null; then
        curl -s --max-time 2 "http://127.0.0.1:$HTTP_PORT/__local/health" 2>/dev/null | grep -q "janki-local-server ok" &&
            curl -sk --max-time 2 "https://127.0.0.1:$HTTPS_PORT/__local/health" 2>/dev/null | grep -q "janki-local-server ok"
    else
        (exec 3<>"/dev/tcp/127.0.0.1/$HTTP_PORT" && printf 'GET /__local/health HTTP/1.0\r\nHost: localhost\r\n\r\n' >&3 &&
            timeout 2 cat <&3 | grep -q "janki-local-server ok") 2>/dev/null
    fi
}

keys() {
    mkdir -p "$OUT"
    local san="dns:localhost,ip:127.0.0.1"
    local h
    for h in $(grep -v '^[[:space:]]*#' "$HOSTS" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u); do
        [ "$h" = localhost ] || san="$san,dns:$h"
    done
    if [ -f "$OUT/server.p12" ] && [ -f "$OUT/truststore.p12" ] && [ "$(cat "$OUT/san.txt" 2>/dev/null)" = "$san" ]; then
        return 0
    fi
    say "making the certificate for: $san"
    rm -f "$OUT/server.p12" "$OUT/server.crt" "$OUT/truststore.p12"
    "$KEYTOOL" -genkeypair -alias janki-local -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=janki-local-server" \
        -ext "SAN=$san" -ext KU=digitalSignature,keyEncipherment -ext EKU=serverAuth \
        -storetype PKCS12 -keystore "$OUT/server.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
    "$KEYTOOL" -exportcert -alias janki-local -keystore "$OUT/server.p12" -storepass "$PASS" -rfc -file "$OUT/server.crt" >/dev/null 2>&1
    "$KEYTOOL" -importcert -noprompt -alias janki-local -file "$OUT/server.crt" -storetype PKCS12 \
        -keystore "$OUT/truststore.p12" -storepass "$PASS" >/dev/null 2>&1
    echo "$san" > "$OUT/san.txt"
}

classes() {
    if [ -f "$OUT/classes/.stamp" ] && [ -z "$(find "$HERE" -maxdepth 1 -name '*.java' -newer "$OUT/classes/.stamp")" ]; then
        return 0
    fi
    say "compiling the server"
    rm -rf "$OUT/classes"
    mkdir -p "$OUT/classes"
    "$JAVAC" -encoding UTF-8 -nowarn -d "$OUT/classes" "$HERE"/*.java
    touch "$OUT/classes/.stamp"
}

data() {
    mkdir -p "$OUT/zips" "$OUT/build"
    local lang sql
    for lang in en vi; do
        sql="$DATA/janki_$lang.sql"
        if [ ! -f "$OUT/zips/janki_$lang.zip" ] || [ "$sql" -nt "$OUT/zips/janki_$lang.zip" ]; then
            say "building janki_$lang.zip"
            rm -f "$OUT/build/janki_$lang.db" "$OUT/build/janki_$lang.zip"
            sqlite3 -bail "$OUT/build/janki_$lang.db" < "$sql"
            (cd "$OUT/build" && zip -q -X "janki_$lang.zip" "janki_$lang.db")
            mv -f "$OUT/build/janki_$lang.zip" "$OUT/zips/janki_$lang.zip"
        fi
    done
    if [ ! -f "$OUT/zips/flashcard_image.zip" ] || [ "$DATA/janki_en.sql" -nt "$OUT/zips/flashcard_image.zip" ] ||
        [ "$OUT/classes/.stamp" -nt "$OUT/zips/flashcard_image.zip" ]; then
        say "building flashcard_image.zip"
        rm -rf "$OUT/build/flashcard_image" "$OUT/build/flashcard_image.zip"
        "$JAVA" -cp "$OUT/classes" server.JankiLocalServer png-pack "$DATA/janki_en.sql" "$OUT/build/flashcard_image"
        (cd "$OUT/build" && zip -q -X -r flashcard_image.zip flashcard_image)
        mv -f "$OUT/build/flashcard_image.zip" "$OUT/zips/flashcard_image.zip"
    fi
}

build() {
    need_tools
    keys
    classes
    data
}

register_owner() {
    local pid="$1"
    mkdir -p "$OUT/owners"
    if [ -r "/proc/$pid/cmdline" ]; then
        tr '\0' ' ' < "/proc/$pid/cmdline" | sed 's/[[:space:]]*$//' > "$OUT/owners/$pid"
    else
        : > "$OUT/owners/$pid"
    fi
}

SERVER=(-cp "$OUT/classes" server.JankiLocalServer serve --data "$DATA" --work "$OUT/work" --zips "$OUT/zips"
    --keystore "$OUT/server.p12" --storepass "$PASS" --http-port "$HTTP_PORT" --https-port "$HTTPS_PORT")

# what the running server was built from: its sources, data and hosts file
stamp() {
    find "$HERE" -type f \( -name '*.java' -o -name hosts -o -path "$DATA/*" \) -printf '%T@ %s %p\n' | sort | cksum
}

start() {
    local owner="${1:-$PPID}"
    mkdir -p "$OUT"
    exec 9>"$OUT/.lock"
    flock -w 300 9 || die "another run.sh holds $OUT/.lock"
    if health; then
        if [ "$(cat "$OUT/server.stamp" 2>/dev/null)" = "$(stamp)" ] && [ -f "$OUT/truststore.p12" ] &&
            [ -f "$OUT/zips/janki_en.zip" ] && [ -f "$OUT/zips/flashcard_image.zip" ]; then
            register_owner "$owner"
            say "already running (owner $owner added)"
            return 0
        fi
        say "the running server is out of date, restarting it"
        curl -s -X POST --max-time 2 "http://127.0.0.1:$HTTP_PORT/__local/shutdown" >/dev/null 2>&1 || true
        local n
        for n in $(seq 1 50); do health || break; sleep 0.2; done
    fi
    build
    register_owner "$owner"
    stamp > "$OUT/server.stamp"
    local detach=()
    command -v setsid >/dev/null && detach=(setsid)
    "${detach[@]}" nohup "$JAVA" "${SERVER[@]}" --owners "$OUT/owners" > "$OUT/server.log" 2>&1 < /dev/null 9>&- &
    local pid=$!
    echo "$pid" > "$OUT/server.pid"
    local i
    for i in $(seq 1 150); do
        if health; then
            say "started (pid $pid) on 127.0.0.1:$HTTP_PORT and :$HTTPS_PORT, stops when process $owner is gone"
            return 0
        fi
        kill -0 "$pid" 2>/dev/null || break
        sleep 0.2
    done
    tail -n 20 "$OUT/server.log" >&2 || true
    die "the server did not answer (port $HTTP_PORT/$HTTPS_PORT taken, or not allowed to bind them?)"
}

stop() {
    local pid
    pid="$(cat "$OUT/server.pid" 2>/dev/null || true)"
    if [ -n "$pid" ] && grep -q JankiLocalServer "/proc/$pid/cmdline" 2>/dev/null; then
        kill "$pid"
        say "stopped (pid $pid)"
    else
        say "not running"
    fi
    rm -f "$OUT/server.pid"
    rm -rf "$OUT/owners"
}

case "${1:-}" in
    start) start "${2:-}" ;;
    stop) stop ;;
    status) if health; then say "running"; else say "not running"; exit 1; fi ;;
    build) build ;;
    serve) build; exec "$JAVA" "${SERVER[@]}" ;;
    check) classes; "$JAVA" -Djdk.net.hosts.file="$HOSTS" -Djavax.net.ssl.trustStore="$OUT/truststore.p12" \
        -Djavax.net.ssl.trustStorePassword="$PASS" -cp "$OUT/classes" server.JankiLocalServer check "$HOSTS" ;;
    *) echo "usage: $0 start [OWNER_PID] | stop | status | serve | build | check" >&2; exit 2 ;;
esac
