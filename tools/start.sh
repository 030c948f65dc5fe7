#!/usr/bin/env bash
# The start command: builds the app and its test classpath, then runs the device runner
# (stubs/host/host/DeviceRunner.kt), which boots the app under Robolectric with the API server stand-in
# and reads commands from standard input: tap <id-name or text>, type <id-name> <text>, back, screen, quit.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath \
  -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Xmx3g \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" host.DeviceRunner
