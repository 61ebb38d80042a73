#!/usr/bin/env bash
# Puts every AAR's classes on the class path (target/classes) and makes R and the resource APK
# with Debian's aapt from src/main/res plus every AAR's res. Run by Maven in generate-sources.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
out=target
mkdir -p "$out/classes" "$out/aar-x" "$out/generated-sources/r" "$out/test-classes/com/android/tools"
res_args=() packages=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes" && unzip -qo "$jar" -x 'META-INF/*' -d "$out/aar-classes"
    done
    touch "$dir"
    newer=1
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
# flexible-adapter 5.1.0 and flexible-adapter-ui 1.0.0 are served as Java 21 class files (major 65),
# which JDK 17 can't load; they use nothing past Java 11, so their class-file version is set to 61.
if [ -n "${newer:-}" ]; then
  python3 - "$out/classes" "$out/aar-classes" <<'PY2'
import os, sys
for root, _, files in (w for d in sys.argv[1:] for w in os.walk(d)):
    for f in files:
        if f.endswith('.class'):
            p = os.path.join(root, f)
            with open(p, 'r+b') as c:
                head = c.read(8)
                if head[:4] == b'\xca\xfe\xba\xbe' and int.from_bytes(head[6:8], 'big') > 61:
                    c.seek(6); c.write((61).to_bytes(2, 'big'))
PY2
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zentevel.app
PROPS
