#!/bin/sh
# Starts growFish in MicroEmulator's window the way a phone runs it: the MIDlet suite jar and its
# growFish MIDlet on a resizable device. Usage: ./play.sh [width height]   (default 240 320)
# The MIDlet's HTTP goes to this machine (port 8089), not to the ad host that the code names.
set -e
cd "$(dirname "$0")"
width=${1:-240}
height=${2:-320}
mvn -q -DskipTests package dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/emulator.cp
exec java -Dfile.encoding=ISO-8859-1 -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 -cp "$(cat target/emulator.cp)" org.microemu.app.Main \
  --resizableDevice "$width" "$height" --appclasspath target/growFish.jar growFish
