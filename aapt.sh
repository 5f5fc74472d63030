# Builds the resources as an Android build would: unpacks every AAR that Maven copied to target/aar,
# puts its classes on the class path, compiles all res/ folders into R and target/app.apk with aapt,
# and tells Robolectric where that APK is.
set -e
T=$PWD/target
rm -rf $T/x && mkdir -p $T/x $T/classes/com/android/tools $T/gen
S= P=
for a in $T/aar/*.aar; do
  d=$T/x/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d $T/classes; done
  [ -d $d/res ] || continue
  S="$S -S $d/res"
  [ -s $d/R.txt ] && P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  # aapt v1 rejects three forms these libraries use: rewrite them with the same meaning
  find $d/res -name '*.xml' -path '*/values*' | xargs -r sed -i -e 's/<id name=/<item type="id" name=/' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g'
  find $d/res -name '*.xml' ! -path '*/values*' | xargs -r sed -i 's/"@id\//"@+id\//g'
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $S --extra-packages ${P#:} -J $T/gen -F $T/app.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=app.misavik\n' \
  $T/app.apk $PWD/src/main/AndroidManifest.xml $T/x > $T/classes/com/android/tools/test_config.properties
