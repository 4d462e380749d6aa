#!/usr/bin/env bash
# Copies src/main/java to target/app-src, less each path (relative to src/main/java) listed in
# tools/not-yet-built.txt: the files of the first commit that do not compile yet. The list only shrinks.
set -euo pipefail
BASE=$(cd "$1" && pwd)
OUT=$BASE/target/app-src
rm -rf "$OUT" && mkdir -p "$OUT"
cp -r "$BASE/src/main/java/." "$OUT/"
LIST=$BASE/tools/not-yet-built.txt
if [ -f "$LIST" ]; then
  while IFS= read -r p; do
    case "$p" in ''|'#'*) continue ;; esac
    rm -rf "${OUT:?}/$p"
  done < "$LIST"
fi
