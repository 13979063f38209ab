#!/bin/sh
# Builds the app and runs its tests under Robolectric.
set -e
mkdir -p target && cd target
[ -d lib ] || java -jar /usr/share/java/ivy.jar -ivy ../ivy.xml -retrieve 'lib/[artifact]-[revision].[ext]' -types jar aar bundle -warn >/dev/null
[ -d package ] || tar xzf $(npm pack -s @capacitor/android@6.2.2)
C=package/capacitor/src/main
rm -rf aar gen classes && mkdir -p aar gen classes/com/android/tools
for a in lib/*.aar; do unzip -qo $a -d aar/$(basename $a .aar); done
sed -i 's/<id name/<item type="id" name/' aar/*/res/values/values.xml
P=$(grep -ho 'package="[^"]*' aar/*/AndroidManifest.xml | cut -d'"' -f2 | paste -sd:)
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $(printf ' -S %s' $C/res aar/*/res) -A ../src/main/assets -A $C/assets -I lib/android-all-*.jar --auto-add-overlay --custom-package com.getcapacitor.android --extra-packages $P -F app.ap_
CP=$(ls lib/*.jar aar/*/classes.jar | paste -sd:)
javac -d classes -cp $CP $(find ../src $C/java gen -name '*.java')
echo android_resource_apk=$PWD/app.ap_ > classes/com/android/tools/test_config.properties
java -cp classes:$CP org.junit.runner.JUnitCore $(cd ../src/test/java && find * -name '*Test.java' | sed 's/.java$//;s|/|.|g')
