#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after
# maven-dependency-plugin copied the AARs to target/aars/{main,test}.
#  1. unpack each AAR; put its classes.jar (and libs/*.jar) contents on the class path
#     (main AARs -> target/classes, test-only AARs -> target/test-classes);
#  2. rewrite <id name="x"/> to <item type="id" name="x"/> (aapt1 rejects the former);
#  3. link app + AAR resources with aapt (v1) against Debian's framework-res.apk, one R.java per
#     package (and butterknife's, which four adapters import) into target/generated-sources/r;
#  4. write com/android/tools/test_config.properties so Robolectric finds the linked resources.
# usage: build-android.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1 target=$2 framework=$3
aapt=${AAPT:-aapt}

command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }

work=$target/aar
gen=$target/generated-sources/r
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
pkgs=(butterknife)
for scope in main test; do
  if [ "$scope" = main ]; then dest=$target/classes; else dest=$target/test-classes; fi
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done

manifest=$base/src/main/AndroidManifest.xml
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -F "$app_pkg" | sort -u | paste -s -d: -)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

"$aapt" package -f -m --auto-add-overlay \
  -M "$manifest" \
  -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app_pkg
PROPS
echo "aapt: linked $(( ${#res_args[@]} / 2 + 1 )) resource dirs -> $target/resources.ap_"
