#!/usr/bin/env bash
# Compiles the app's and the libraries' Android resources with aapt into target/resources.ap_,
# writes the libraries' R classes, and puts the libraries' classes where the compilers find them.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/generated-sources/r
res=() packages=()
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  [ -d "$d" ] || unzip -qo "$aar" 'classes.jar' 'res/*' R.txt AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
  [ -s "$d/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    # aapt 1 reads <item type="id"> rather than <id>, and has no android:lStar
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
  -J $t/generated-sources/r -F $t/resources.ap_
# The app's own R.java is checked in under src/main/java, with its ids pinned by res/values/public.xml.
rm -f $t/generated-sources/r/com/zalratra/mobile/R.java
