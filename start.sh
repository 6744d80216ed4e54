#!/usr/bin/env bash
# Builds the MIDlet suite and starts it in MicroEmulator's window, with the activation server
# stand-in from stubs/ as the HTTP proxy of the emulator's JVM. Needs a display: where there is
# none, it starts Xvfb (Debian's xvfb) on :99.
set -e
cd "$(dirname "$0")"
port=${STUB_PORT:-8765}
mvn -B -q package -DskipTests dependency:copy -Dartifact=org.microemu:microemulator:2.0.4 -DoutputDirectory=target
if [ -z "$DISPLAY" ]; then
    Xvfb :99 -screen 0 800x600x24 & export DISPLAY=:99
fi
java stubs/ActivationServer.java "$port" &
trap 'kill $! 2>/dev/null' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
    -cp target/microemulator-2.0.4.jar:target/quran-reader-1.0.3.jar org.microemu.app.Main quran.Quran
