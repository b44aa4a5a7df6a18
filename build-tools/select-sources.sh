#!/usr/bin/env bash
# Links every source under $SRC_DIR into $OUT_DIR (hard links, same relative paths, so compiler messages name
# the same lines), except those matching a pattern of $LEFT_OUT (the pom's sources.left.out: one pattern a line,
# relative to $SRC_DIR, where '*' also matches '/').
set -euo pipefail
: "${SRC_DIR:?}" "${OUT_DIR:?}"
patterns=()
while IFS= read -r p; do p=${p//[[:space:]]/}; [ -n "$p" ] && patterns+=("$p"); done <<< "${LEFT_OUT:-}"
rm -rf "$OUT_DIR"; mkdir -p "$OUT_DIR"
n=0; left=0
while IFS= read -r -d '' f; do
  rel=${f#"$SRC_DIR"/}
  for p in "${patterns[@]}"; do
    # shellcheck disable=SC2053
    if [[ $rel == $p ]]; then left=$((left+1)); continue 2; fi
  done
  mkdir -p "$OUT_DIR/$(dirname "$rel")"
  ln "$f" "$OUT_DIR/$rel" 2>/dev/null || cp -p "$f" "$OUT_DIR/$rel"
  n=$((n+1))
done < <(find "$SRC_DIR" -type f \( -name '*.java' -o -name '*.kt' \) -print0)
echo "select-sources: $n sources in the build, $left left out"
