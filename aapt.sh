#!/usr/bin/env bash
# Build step (Maven runs it in generate-sources): unzips each Android library archive that Maven
# copied into target/aar, puts its classes into target/classes, and has Debian's aapt make R.java
# (the app's and the libraries' that use their own R) and the resources apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d classes; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
    --extra-packages androidx.core:androidx.media:androidx.constraintlayout.widget:androidx.swiperefreshlayout:com.google.android.exoplayer2.ui \
    -J generated-sources/r -F resources.ap_
