#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied every
# AAR dependency to target/aar/<scope>/. Compiles the app's and the AARs' resources and assets
# with Debian's aapt (v1), writes the R classes and unpacks the AARs' classes.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq && DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq --no-install-recommends aapt android-framework-res >/dev/null
fi
T=target; S=; P=
rm -rf $T/aar-x $T/r $T/assets
mkdir -p $T/aar-x $T/r $T/assets $T/classes $T/test-classes
for a in $T/aar/*/*.aar; do
  d=$T/aar-x/$(basename $a .aar); unzip -qo $a -d $d
  case $a in */test/*) c=$T/test-classes;; *) c=$T/classes;; esac
  if [ -f $d/classes.jar ]; then unzip -qo $d/classes.jar -d $c; fi
  if [ -d $d/assets ]; then cp -r $d/assets/. $T/assets/; fi
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I $FW -J $T/r --extra-packages "${P#:}" -A $T/assets -F $T/resources.ap_
javac -J-XX:TieredStopAtLevel=1 -nowarn -d $T/classes $(find $T/r -name R.java)
