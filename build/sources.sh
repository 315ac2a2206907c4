#!/usr/bin/env bash
# Called by exec-maven-plugin at initialize:  sources.sh BASEDIR OUTDIR
# Copies src/main/java to OUTDIR, less the files named in build/excluded-sources.txt: the first-commit
# files that don't build yet. Each issue takes its files off the list; when it is empty, it goes.
set -euo pipefail
base=$1; out=$2
rm -rf "$out"; mkdir -p "$out"
list=$base/build/excluded-sources.txt
if [ -f "$list" ]; then
  tar -C "$base/src/main/java" -cf - --anchored --exclude-from=<(grep -v '^#' "$list" | sed '/^$/d; s#^#./#') . | tar -C "$out" -xf -
else
  cp -r "$base/src/main/java/." "$out"
fi
