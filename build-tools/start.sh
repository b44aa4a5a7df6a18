#!/usr/bin/env bash
# Starts the app under Robolectric (see src/test/java/in/swiggy/delivery/StartApp.java).
#   bash build-tools/start.sh                          the launcher activity
#   bash build-tools/start.sh .activities.OTPAcitivty key=value,key2=value2
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.activity="${1:-}" -Dstart.extras="${2:-}" -DtrimStackTrace=false
