#!/bin/bash
# Unpacks the AARs that Maven resolves (their classes into target/classes, or target/test-classes
# for test-scope ones) and compiles the app's res/ with theirs: R sources and target/resources.ap_.
# Arguments: the main AARs, then the test AARs, each a space-separated list.
set -e
cd "$(dirname "$0")"
rm -rf target/aar
mkdir -p target/aar target/generated-sources/r
n=0
res=()
packages=()
unpack() {
    for aar in $2; do
        n=$((n + 1))
        unzip -qo "$aar" -d target/aar/$n
        for jar in target/aar/$n/classes.jar target/aar/$n/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$1" -x 'META-INF/*'
        done
        if [ "$1" = target/classes ]; then
            [ -d target/aar/$n/res ] && res+=(-S target/aar/$n/res)
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/$n/AndroidManifest.xml))
        fi
    done
}
unpack target/classes "$1"
unpack target/test-classes "$2"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.ap_
