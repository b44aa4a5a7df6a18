#!/usr/bin/env bash
# The Android steps Maven has no plugin for. Run by exec-maven-plugin in generate-sources; all paths come
# from the pom as environment variables.
#  1. unpack every AAR (lists written by maven-dependency-plugin:build-classpath) under $AAR_DIR
#  2. expand each AAR's classes.jar and libs/*.jar into target/classes (main AARs) or target/test-classes
#     (test-only AARs, e.g. androidx.test:monitor from Robolectric): Maven already puts both directories on the
#     compile and test class paths
#  3. Debian's aapt (v1): R.java for the app (plus full copies for $EXTRA_R_PACKAGES, ':'-separated, e.g. the
#     packages of source-level sub-modules that share the app's res/) and for every AAR package whose R.txt lists
#     resources, and a
#     resources apk (resources.ap_) with all resources, linked against framework-res.apk, for Robolectric
set -euo pipefail
: "${AAR_LIST_MAIN:?}" "${AAR_LIST_TEST:?}" "${LOCAL_REPO:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${TEST_CLASSES_DIR:?}"
: "${MANIFEST:?}" "${APP_RES:?}" "${APP_ASSETS:?}" "${FRAMEWORK_RES:?}" "${R_JAVA_DIR:?}" "${ANDROID_OUT:?}"

for tool in aapt unzip; do
  command -v "$tool" >/dev/null || { echo "$tool: not found; run: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES: not found; run: apt-get install -y android-framework-res" >&2; exit 1; }

# --- 1 + 2: unpack AARs, expand their classes (only when the list of AARs changed since the last run) ---
aar_dirs() { # $1 = file with ':'-separated AAR paths (Maven's order), $2 = unpack root: prints one unpack dir per AAR
  local aar rel
  while IFS= read -r -d: aar || [ -n "$aar" ]; do
    aar=${aar%$'\n'}
    [ -n "$aar" ] || continue
    rel=${aar#"$LOCAL_REPO"/}
    printf '%s\t%s\n' "$aar" "$2/${rel%.aar}"     # e.g. .../android/arch/lifecycle/runtime/1.1.1/runtime-1.1.1
  done < "$1"
}
unpack() { # $1 = AAR list file, $2 = unpack root, $3 = class dir
  local list=$1 root=$2 classes=$3 stamp=$2/.unpacked-from stamp2=$3/.aar-classes-from-${2##*/}
  if cmp -s "$list" "$stamp" 2>/dev/null && cmp -s "$list" "$stamp2" 2>/dev/null; then return 0; fi
  rm -rf "$root"; mkdir -p "$root" "$classes"
  local aar dest jar n=0
  while IFS=$'\t' read -r aar dest; do
    mkdir -p "$dest"
    unzip -qo "$aar" -d "$dest"
    for jar in "$dest"/classes.jar "$dest"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    n=$((n+1))
  done < <(aar_dirs "$list" "$root")
  cp "$list" "$stamp"; cp "$list" "$stamp2"
  echo "android-prepare: unpacked $n AARs into $root, classes into $classes"
}
mkdir -p "$AAR_DIR"
unpack "$AAR_LIST_MAIN" "$AAR_DIR/main" "$CLASSES_DIR"
unpack "$AAR_LIST_TEST" "$AAR_DIR/test" "$TEST_CLASSES_DIR"

# --- 3: aapt ---
# -S order = Maven's dependency order (declare the library whose resources must win first); the app's res/ comes
# first and wins; every further -S is an overlay, hence --auto-add-overlay
res_args=(-S "$APP_RES")
lib_rtxt=()                # "package<TAB>R.txt" for every AAR whose R.txt lists resources
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
while IFS=$'\t' read -r aar d; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  # AARs matching $AAPT_SKIP_RES (an extended regex on the path under $AAR_DIR/main) get an R class but add no
  # resources: AndroidX 1.0.0 repeats the support library 28.0.0 resources under the same names, and aapt v1
  # stops on attributes with enum values defined twice ("already defined with incompatible format")
  if [ -n "${AAPT_SKIP_RES:-}" ] && [[ ${d#"$AAR_DIR/main/"} =~ $AAPT_SKIP_RES ]]; then :;
  elif [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then lib_rtxt+=("$p"$'\t'"$d/R.txt"); fi
  fi
done < <(aar_dirs "$AAR_LIST_MAIN" "$AAR_DIR/main")
asset_args=(); if [ -d "$APP_ASSETS" ]; then asset_args=(-A "$APP_ASSETS"); fi

rm -rf "$R_JAVA_DIR"; mkdir -p "$R_JAVA_DIR" "$ANDROID_OUT/assets"
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$MANIFEST" "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$R_JAVA_DIR" --output-text-symbols "$ANDROID_OUT" ${EXTRA_R_PACKAGES:+--extra-packages "$EXTRA_R_PACKAGES"} \
  -F "$ANDROID_OUT/resources.ap_"

# An R class for each library package, holding only the fields its own R.txt names, with the app's ids
# (aapt's --extra-packages would copy every field into every package: tens of MB of R.java)
npkg=0
for p in $(printf '%s\n' "${lib_rtxt[@]}" | cut -f1 | LC_ALL=C sort -u); do
  files=(); while IFS=$'\t' read -r q f; do [ "$q" = "$p" ] && files+=("$f"); done < <(printf '%s\n' "${lib_rtxt[@]}")
  out=$R_JAVA_DIR/${p//.//}/R.java; mkdir -p "$(dirname "$out")"
  LC_ALL=C sort -u "${files[@]}" | awk -v pkg="$p" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    (($2 " " $3) in val) && !seen[$2 " " $3]++ { body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[$2 " " $3] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (c in body) printf "  public static final class %s {\n%s  }\n", c, body[c]
          print "}" }' "$ANDROID_OUT/R.txt" - > "$out"
  npkg=$((npkg+1))
done
echo "android-prepare: aapt: R for $app_pkg + $npkg library packages, $((${#res_args[@]}/2)) res dirs -> $ANDROID_OUT/resources.ap_"
