#!/usr/bin/env bash
# Puts each AAR's classes on the class paths (test-scoped ones on the test path) and builds, with Debian's aapt,
# the resource apk Robolectric runs with plus the libraries' R classes (the app's own R.java is given).
set -eo pipefail
T=target; W=$T/aar; G=$T/generated-sources/aapt
# up to date: nothing it reads is newer than the apk
[ -f $T/app.apk ] && [ -d $T/classes/androidx ] && [ -z "$(find pom.xml build-tools src/main/AndroidManifest.xml src/main/res \
  $(ls -d src/main/assets 2>/dev/null) -newer $T/app.apk | head -n1)" ] && exit 0
rm -rf "$W" "$G"; mkdir -p "$W" "$G" $T/classes $T/test-classes
S=(); P=()
for f in $T/aars/*/*.aar; do
  d=$W/$(basename "$f" .aar); dest=$T/classes
  [[ $f == $T/aars/test/* ]] && dest=$T/test-classes
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d $dest || [ $? -le 1 ]; }; done
  if [ -d "$d/res" ]; then # aapt v1: no <id name=> shorthand, no android:lStar (framework-res is API 29)
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' -e '/<attr name="android:lStar"/d' {} +
    S+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
# the manifest Robolectric reads (from the apk): the app's plus ui-test-manifest's host activity for createComposeRule()
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true"/>\n    </application>#' \
  src/main/AndroidManifest.xml > $T/AndroidManifest.xml
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S src/main/res "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.apk -J "$G" \
  --extra-packages "$(printf '%s\n' "${P[@]}" | sort -u | paste -sd:)"
rm -f "$G"/com/galmerel/app/R.java
