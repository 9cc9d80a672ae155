# Unpacks each AAR that Maven copied to target/aar (classes into target/classes, keeping the Kotlin
# module files that top-level functions need; resources beside),
# then runs Debian's aapt over the app's manifest and resources and those of the AARs: it writes
# R.java for the app's package and every package in EXTRA (below) and target/resources.ap_, and
# tells Robolectric where they are.
set -e
T=target
EXTRA="$1"
rm -rf $T/aar-res $T/generated-sources/r; mkdir -p $T/aar-res $T/classes $T/generated-sources/r
S=""; PK=""
for f in $T/aar/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename $f .aar); mkdir -p $T/aar-res/$n
  (cd $T/aar-res/$n && jar xf ../../../$f classes.jar res AndroidManifest.xml)
  [ -f $T/aar-res/$n/classes.jar ] && (cd $T/classes && jar xf ../aar-res/$n/classes.jar && find META-INF -type f ! -name "*.kotlin_module" -delete)
  [ -d $T/aar-res/$n/res ] && find $T/aar-res/$n/res -name "*.xml" -path "*values*" -exec sed -i -E "s#<id name=\"([^\"]*)\"/>#<item type=\"id\" name=\"\1\"/>#g" {} + && S="$S -S $T/aar-res/$n/res" && PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-res/$n/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PK#:}$EXTRA" -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
