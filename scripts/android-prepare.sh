#!/usr/bin/env bash
# AAR dependencies (listed by maven-dependency-plugin:build-classpath) -> classes on the class path,
# resources -> aapt v1 -> R.java + resources.ap_, plus Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
BASE="$1"; TARGET="$2"; FRAMEWORK="$3"
EXPLODED="$TARGET/aars/exploded"
mkdir -p "$TARGET/classes" "$TARGET/test-classes" "$TARGET/android" "$EXPLODED"

read_path() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN < <(read_path "$TARGET/aars/main.path")
mapfile -t ALL < <(read_path "$TARGET/aars/test.path")

explode() {  # $1 = .aar file -> prints the exploded dir
  local f="$1" rel d
  rel="${f#*/repository/}"; d="$EXPLODED/${rel//\//_}"; d="${d%.aar}"; d="${d%.apklib}"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"; fi
  echo "$d"
}
add_classes() {  # $1 = exploded dir, $2 = output class dir
  local j rc
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    rc=0; unzip -qq -o "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || rc=$?
    [ $rc -eq 0 ] || [ $rc -eq 11 ] || { echo "unzip $j failed ($rc)" >&2; exit 1; }  # 11: nothing matched the -x
  done
}

res_args=() asset_args=() pkgs=()
for f in "${MAIN[@]}"; do
  d=$(explode "$f")
  add_classes "$d" "$TARGET/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ] && asset_args+=(-A "$d/assets")
  # an R class for every library whose code was compiled against one (non-empty R.txt) or that has res
  if [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
# test-only AARs (e.g. androidx.test:monitor): classes only, onto the test class path
for f in "${ALL[@]}"; do
  case " ${MAIN[*]} " in *" $f "*) continue;; esac
  add_classes "$(explode "$f")" "$TARGET/test-classes"
done

app_assets=()
[ -d "$BASE/src/main/assets" ] && app_assets=(-A "$BASE/src/main/assets")
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)")

rm -rf "$TARGET/generated-sources/r"; mkdir -p "$TARGET/generated-sources/r"
# -S order = priority: the app's res first, then libraries in dependency order
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" \
  "${app_assets[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" "${extra[@]}" \
  -F "$TARGET/android/resources.ap_"
{ set +x; } 2>/dev/null

# Robolectric (binary resources mode) looks this file up on the test class path.
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/android/resources.ap_
android_custom_package=com.ixdevo
PROPS
