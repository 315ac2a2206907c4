#!/usr/bin/env bash
# Called by exec-maven-plugin at generate-sources:  aapt.sh BASEDIR TARGETDIR FRAMEWORK_APK
#  1. unzips every AAR copied by maven-dependency-plugin (target/aars/*.aar)
#  2. extracts each AAR's classes.jar (+ libs/*.jar) into target/classes  -> on compile + test class paths
#  3. runs aapt once over src/main/res + every AAR's res/, producing
#       - R.java for the app package, the extra app packages and every AAR package (same ids everywhere)
#       - target/resources.ap_ (compiled resources.arsc + binary manifest) for Robolectric's binary mode
#  4. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
set -euo pipefail
base=$1; target=$2; fw=$3
APP_EXTRA_PACKAGES="com.bralatia.xiangmi.core:com.bralatia.xiangmi.common:com.tuowan.yeliao.realname"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "framework apk $fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

ex=$target/aars-exploded; classes=$target/classes; gen=$target/generated-sources/aapt
rm -rf "$ex" "$gen"; mkdir -p "$ex" "$classes" "$gen" "$target/test-classes/com/android/tools"

unz() { # unz ZIP DEST [excludes...]
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || { rc=$?; [ $rc -eq 1 ] || [ $rc -eq 11 ]; }  # 1: warnings, 11: nothing to extract
  else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}

res_args=(); pkgs=()
shopt -s nullglob
for aar in "$target"/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$ex/$n
  unz "$aar" "$d"
  [ -f "$d/classes.jar" ] && unz "$d/classes.jar" "$classes"
  for j in "$d"/libs/*.jar; do unz "$j" "$classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AAR values are written for aapt2; make them acceptable to aapt (v1):
    #  <id name="x"/>                      -> <item type="id" name="x"/>
    #  <attr format="f" name="android:x"/> -> <attr name="android:x"/>   (aapt: 'already defined')
    #  <attr name="android:lStar"/> dropped: API 31 attr, unknown to Debian's framework-res (API 29);
    #    R.styleable.ColorStateListItem_android_lStar is re-added below as an alias of ColorStateListItem_lStar
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    res_args+=(-S "$d/res")
  fi
  # an R class is needed for every AAR that has resources (R.txt non-empty): library code reads R.styleable etc.
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$APP_EXTRA_PACKAGES
for p in "${pkgs[@]}"; do extra="$extra:$p"; done

# app res first: the first -S wins on duplicates (app overrides libraries)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$fw" \
  -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"

# aapt's R.java is ~1.4 MB of javadoc per package: strip comments (halves kotlinc/javac time on them)
find "$gen" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

# androidx.core reads R.styleable.ColorStateListItem_android_lStar: alias it to the app-namespace lStar index
find "$gen" -name R.java -exec sed -i -E \
  's/^([[:space:]]*)public static (final )?int ColorStateListItem_lStar ?= ?([0-9]+);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.bralatia.xiangmi
PROPS
echo "aapt: R.java for $(echo "$extra" | tr ':' '\n' | wc -l) extra packages; ${#res_args[@]} res args"
