#!/usr/bin/env bash
# Starts growFish in MicroEmulator's window the way a phone runs it: the MIDlet suite jar and its
# growFish MIDlet on a resizable device. Usage: ./play.sh [width height]   (default 240 320)
# The MIDlet's HTTP goes to this machine (port 8089), not to the ad host that the code names;
# there the ad stand-in stubs/AdServer.java answers it. ADS=off ./play.sh starts no stand-in.
# JSR-75's file system is registered, rooted at ~/.microemulator/filesystem; growFish.debug
# writes its log to the photos folder there.
set -e
cd "$(dirname "$0")"
width=${1:-240}
height=${2:-320}
port=8089
mvn -q -DskipTests package dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/emulator.cp
mkdir -p "$HOME/.microemulator/filesystem/c/photos"
if [ "${ADS:-on}" != off ]; then
  java stubs/AdServer.java "$port" &
  ads=$!
  trap 'kill "$ads" 2>/dev/null' EXIT
  until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do
    kill -0 "$ads"
    sleep 0.2
  done
fi
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
  -Dfileconn.dir.photos=file:///c/photos/ -cp "$(cat target/emulator.cp)" org.microemu.app.Main \
  --resizableDevice "$width" "$height" --impl org.microemu.cldc.file.FileSystem \
  --appclasspath target/growFish.jar growFish
