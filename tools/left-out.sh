#!/usr/bin/env bash
# Recompute the build's left-out lists: compile everything, drop the files with errors and what uses them until the
# rest compiles (build.py fixpoint), then write pom.xml's <excludes>/<sourceDirs>, the README's list and <testExcludes>.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q dependency:resolve > /dev/null
python3 tools/build.py fixpoint
python3 tools/apply.py
python3 tools/readme.py
mvn -B -q compile
python3 tools/tests.py
