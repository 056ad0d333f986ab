#!/usr/bin/env bash
# Starts the stand-in client with the mod on a script: ./run.sh SCRIPT [RUN_DIRECTORY] [JAVA OPTIONS...]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
script=$(realpath "$1")
dir=$(realpath -m "${2:-$here/run}")
shift $(( $# < 2 ? $# : 2 ))
mkdir -p "$dir"
mvn -q -B -f "$here/pom.xml" -DskipTests compile >&2
cd "$dir"
EGL_PLATFORM=surfaceless exec java "$@" -cp "$here/target/classes:$(cat "$here/target/classpath.txt")" \
  net.fabricmc.loader.impl.launch.Knot "$dir" "$script"
