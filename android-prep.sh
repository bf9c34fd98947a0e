#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin has copied
# every AAR of the dependency graph to target/aar/{main,test}/. It makes:
#   target/java                           src/main/java less the files that not-built.txt lists
#   target/classes, target/test-classes   classes.jar (+ libs/*.jar) of every main / test-only AAR
#   target/generated-sources/r            R.java of the app and of every library package
#   target/android/resources.ap_          compiled resources, assets, manifest (Robolectric's binary mode)
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/android
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# 0. the sources to build: every file under src/main/java but those on the list (a path and its reason a line);
#    NOT_BUILT names another list for a local build
rm -rf $T/java && mkdir -p $T/java
sed -n 's/^\(src\/main\/java\/[^[:space:]]*\).*/\1/p' "${NOT_BUILT:-not-built.txt}" | sort -u > $T/not-built.paths
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./|src/main/java/|' | sort) \
  | comm -23 - $T/not-built.paths | sed 's|^src/main/java/||' | (cd src/main/java && xargs -r -d '\n' cp --parents -t ../../../$T/java)

# 1. unzip each AAR; its classes go straight into the compilers' output directories
for scope in main test; do
  out=$T/classes; if [ $scope = test ]; then out=$T/test-classes; fi
  for aar in $T/aar/$scope/*.aar; do
    d=${aar%.aar}; rm -rf "$d"
    unzip -qo "$aar" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
    done
    if [ -d "$d/res" ]; then
      # aapt (v1) does not know aapt2's <id name="x"/>: write it as <item type="id" name="x"/>
      find "$d/res" -path '*/values*' -name '*.xml' \
        -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # Debian's framework-res is API 29: drop API 30+ resources but layouts (Glance's API 31+ layouts exist only
      # there, and aapt v1 links them), and the API 31 attribute lStar
      find "$d/res" -maxdepth 1 -name '*-v3[0-9]*' ! -name 'layout-v3*' -exec rm -rf {} +
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
      # aapt v1 takes a format on a framework attribute as a second definition of it
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
      # aapt v1 takes a fraction only as <item type="dimen">
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen">\2</item>#g' {} +
      # aapt v1 wants an id declared before a layout names it
      find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
      # aapt v1 has no <macro>: put each macro's value in place of its references
      macros=$(find "$d/res" -path '*/values*' -name '*.xml' -exec grep -ho '<macro name="[^"]*">[^<]*</macro>' {} + || true)
      if [ -n "$macros" ]; then
        printf '%s\n' "$macros" | sed -E -e 's#&#\\\\&#g' -e 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([<"])|\2\\1|g#' > "$d/macros.sed"
        find "$d/res" -name '*.xml' -exec sed -i -E -f "$d/macros.sed" -e '/<macro name=/d' {} +
      fi
    fi
  done
done

# 2. link app + library resources against Debian's framework-res.apk
args=(-S src/main/res); pkgs=()          # first -S wins: the app overrides its libraries
for d in $T/aar/main/*/; do
  if [ -d "$d/res" ]; then args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then pkgs+=("$(pkg_of "$d/AndroidManifest.xml")"); fi
done
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
app=$(pkg_of src/main/AndroidManifest.xml)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${args[@]}" -J $T/generated-sources/r -F $T/android/resources.ap_

# 3. R of each library package: empty subclasses of the app's R classes, whose static fields
#    the JVM (and javac/kotlinc) resolve through the superclass -- same ids, 1 copy instead of 60
R=$T/generated-sources/r/${app//.//}/R.java
sed -i 's/public static final class /public static class /' "$R"
# androidx.core reads ColorStateListItem_android_lStar, which the sed above took out of the styleable
lstar=$(sed -n 's/.*int ColorStateListItem_lStar *= *\([0-9]*\);.*/\1/p' "$R")
if [ -n "$lstar" ]; then
  sed -i "s/\(public static final int ColorStateListItem_lStar *= *$lstar;\)/\1\n    public static final int ColorStateListItem_android_lStar=$lstar;/" "$R"
fi
kinds=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$R")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  if [ -z "$p" ] || [ "$p" = "$app" ]; then continue; fi
  f=$T/generated-sources/r/${p//.//}/R.java; mkdir -p "${f%/R.java}"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static final class $k extends $app.R.$k {}"; done
    echo "}"; } > "$f"
done

# 4. what the Android Gradle plugin writes for Robolectric (unitTests.includeAndroidResources)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/android/resources.ap_
android_custom_package=$app
PROPS
