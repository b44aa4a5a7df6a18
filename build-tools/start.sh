#!/usr/bin/env bash
# Starts the app under Robolectric (see src/test/java/in/swiggy/delivery/StartApp.java).
#   bash build-tools/start.sh                          the launcher activity, its screen shown once
#   bash build-tools/start.sh -i                       the same, then commands typed at the terminal
#                                                      (type, click, press, date, back, show, location, contact,
#                                                      map, push, token, notification, network, airplane, battery,
#                                                      kill, hub, scan, quit: see the README)
#   bash build-tools/start.sh .activities.OTPAcitivty key=value,key2=value2
set -euo pipefail
cd "$(dirname "$0")/.."
commands=""
if [ "${1:-}" = "-i" ]; then
  shift
  commands=$(mktemp -u /tmp/start-commands.XXXXXX)
  mkfifo "$commands"
  trap 'rm -f "$commands"' EXIT
  # the terminal's lines go to the app through the pipe; quit ends both (a background job would read
  # /dev/null, so it gets the script's input as fd 3)
  exec 3<&0
  (cat <&3; echo quit) > "$commands" &
fi
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dstart.activity="${1:-}" -Dstart.extras="${2:-}" -Dstart.commands="$commands"
