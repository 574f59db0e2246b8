#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory.
# Unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}, links
# src/main/res and every AAR's res/ with Debian's aapt (Android 10) into target/resources.apk,
# compiles the generated R classes, and writes Robolectric's test_config.properties.
set -eu
T=${1:-target}
rm -rf $T/aar/x $T/r
mkdir -p $T/aar/x $T/r $T/classes $T/test-classes/com/android/tools
RES= PKGS=
for f in $T/aar/main/*.aar; do
  d=$T/aar/x/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  [ -d "$d/res" ] || continue
  RES="$RES -S $d/res"
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  # aapt2-only syntax that aapt v1 rejects: <id name=".."/>, a format on an android: attr,
  # and a layout's @id/x that comes before its @+id/x
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
done
for f in $T/aar/test/*.aar; do   # test-only AARs (androidx.test:monitor ...): classes only
  [ -f "$f" ] || continue
  unzip -qo "$f" classes.jar -d $T/aar/x/test && unzip -qo $T/aar/x/test/classes.jar -d $T/test-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/resources.apk
javac --release 17 -nowarn -d $T/classes $(find $T/r -name R.java)
# the ids are inlined into the classes that use them: have Maven compile them all again
rm -rf $T/maven-status
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd $T && pwd)/resources.apk" \
  > $T/test-classes/com/android/tools/test_config.properties
