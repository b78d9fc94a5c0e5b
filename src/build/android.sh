#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that copy-dependencies put in target/aars and
# target/test-aars, puts their classes on the class paths, and runs Debian's aapt for R and for
# the resource table that Robolectric reads (target/resources.ap_).
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated/r"
mkdir -p "$t/aar" "$t/generated/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for scope in aars test-aars; do
  out="$t/classes"; [ "$scope" = test-aars ] && out="$t/test-classes"
  for a in "$t/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d="$t/aar/$(basename "$a" .aar)"
    unzip -qo "$a" -d "$d"
    # view-pager-transforms' classes are rewritten to androidx by the pom's jarjar task
    case "$a" in *view-pager-transforms*) ;; *)
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*'
      done ;;
    esac
    if [ "$scope" = aars ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
      # the project holds androidx/cardview/R.java itself
      [ "$p" = androidx.cardview ] || pkgs+=("$p")
    fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.veltetix.telnetapp
EOF
