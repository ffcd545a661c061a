#!/usr/bin/env bash
# Runs in Maven's initialize phase, after the AARs are copied to target/aars/{main,test}:
# unpacks each AAR (support-library ones jetified first), puts its classes where javac and the
# tests see them, links all res/ folders with aapt into target/resources.ap_ and the R classes,
# and writes the test_config.properties that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
target=$base/target
pkg=com.pelnonix.schoolinfocore
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"

# material-dialogs and its progress bar are built on the old support library.
if ls "$target"/aars/main/com.afollestad.* "$target"/aars/main/me.zhanghai.* >/dev/null 2>&1 && [ ! -d "$target/jetifier" ]; then
    mvn -q -B -f tools/jetifier/pom.xml dependency:copy-dependencies -DoutputDirectory="$target/jetifier"
fi

res_dirs=()
packages=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    for aar in "$target"/aars/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        dir=$target/aar/$name
        if [ ! -d "$dir" ]; then
            case $name in
                com.afollestad.*|me.zhanghai.*)
                    java -cp "$target/jetifier/*" tools/jetifier/Jetify.java "$aar" "$target/aar/$name-jetified.aar"
                    aar=$target/aar/$name-jetified.aar ;;
            esac
            unzip -q -o "$aar" -d "$dir"
            # aapt v1 reads aapt2's <id name="x"/> only as <item type="id" name="x"/>.
            grep -rl '<id name=' "$dir" --include='*.xml' | xargs -r sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' || true
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    -J "$target/generated-sources/r" \
    --custom-package $pkg --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
EOF
