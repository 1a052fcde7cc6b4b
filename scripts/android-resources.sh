#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aars), puts their classes on the class path,
# runs aapt over src/main/res and their res to make every R class, makes the R2 copies and
# tells Robolectric where the resources are. Called by the pom in generate-sources.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
gen=$target/generated-sources/r
res_args=()
packages=(com.brivono.liveness com.pribevan.xsb_aboutbank com.pribevan.xsb_news com.pribevan.xsb_news_common
          com.pribevan.view com.pribevan.lsrb com.pribevan.xsb.loginregister com.xiaomi)
mkdir -p "$target/classes" "$target/test-classes" "$gen"
for kind in main test; do
  dest=$target/classes
  [ "$kind" = test ] && dest=$target/test-classes
  for aar in "$target/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$dest" && jar xf "$dir/classes.jar")
    rm -rf "$dest/META-INF"
    if [ "$kind" = main ]; then
      [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$target/resources.ap_"
for pkg in com.pribevan.xsb_news com.pribevan.xsb_aboutbank; do
  dir=$gen/${pkg//.//}
  sed 's/public final class R {/public final class R2 {/' "$dir/R.java" > "$dir/R2.java"
done
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.pribevan.xsb_main
PROPS
