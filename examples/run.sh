#!/usr/bin/env bash
# Starts the program under Robolectric and plays Dart from the steps given: a JSON file or text.
#   bash examples/run.sh examples/basic.json
cd "$(dirname "$0")/.." && mvn -q -B test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false -Dcalls="$1"
