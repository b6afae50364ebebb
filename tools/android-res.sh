#!/bin/bash
# Called by exec-maven-plugin (generate-sources): tools/android-res.sh <basedir> <java.home>
# Post-processes the AARs and apklibs that maven-dependency-plugin copied to target/aar-files/{main,test}
# and runs Debian's aapt.
#  1. classes.jar (+ libs/*.jar) of app AARs   -> target/classes      (compile + test class path)
#     classes.jar of test-only AARs (androidx.test) -> target/test-classes
#     apklib sources                            -> target/generated-sources/apklib (compiled with the app)
#  2. aapt: R.java for the app + every AAR/apklib package, and target/resources.ap_ for Robolectric
#  3. self-signed TLS cert (keystore + truststore) for the API server replacement on :443
set -euo pipefail
B=${1:?basedir}; JH=${2:?java.home}; T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/generated-sources/apklib

# unzip every AAR / apklib copied by maven-dependency-plugin
for kind in main test; do
  for f in $T/aar-files/$kind/*.aar $T/aar-files/$kind/*.apklib; do
    [ -f "$f" ] || continue
    d=$T/aars-$kind/$(basename "${f%.*}"); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  done
done
unz() { for j in "$@"; do if [ -f "$j" ]; then unzip -qo "$j" -d "$DEST"; fi; done; }
# (an apklib's libs/ holds an old support-v4 copy: only AARs bring their libs)
DEST=$T/classes;      for d in $T/aars-main/*/; do [ -d $d/src ] || unz $d/classes.jar $d/libs/*.jar; done
DEST=$T/test-classes; for d in $T/aars-test/*/; do unz $d/classes.jar $d/libs/*.jar; done
for d in $T/aars-main/*/; do [ -d $d/src ] && cp -r $d/src/. $T/generated-sources/apklib/; done
# apklib sources against today's SDK: FloatMath is gone (Math gives the same float results), and
# LinearLayout now has a protected hasDividerBeforeChildAt that IcsLinearLayout's private one clashes with
A=$T/generated-sources/apklib
grep -rl 'FloatMath' $A | xargs -r sed -i 's/FloatMath\.\(sqrt\|floor\|ceil\|sin\|cos\)(/(float) Math.\1(/g; /import android.util.FloatMath;/d'
sed -i 's/hasDividerBeforeChildAt/icsHasDividerBeforeChildAt/g' $A/com/viewpagerindicator/IcsLinearLayout.java

RES="-S $B/src/main/res"; PKGS=""
for d in $T/aars-main/*/; do
  [ -d $d/res ] && RES="$RES -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  case ":$PKGS:" in *":$p:"*) ;; *) PKGS="${PKGS:+$PKGS:}$p";; esac
done
ASSETS=""; [ -d $B/src/main/assets ] && ASSETS="-A $B/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors -M $B/src/main/AndroidManifest.xml -I $FW \
  $RES $ASSETS --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_

# TLS material (truststore = JDK cacerts + our cert, so Maven Central downloads still verify)
S=$T/test-ssl; mkdir -p $S; rm -f $S/*
KT="keytool -noprompt -storepass changeit"
$KT -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.newsapp.example \
   -ext SAN=dns:api.newsapp.example,dns:api.service.example,dns:localhost,ip:127.0.0.1 \
   -keystore $S/server.p12 -storetype PKCS12 -keypass changeit
$KT -exportcert -alias server -keystore $S/server.p12 -rfc -file $S/server.crt
cp $JH/lib/security/cacerts $S/truststore.p12 && chmod u+w $S/truststore.p12
$KT -importcert -alias newsapp-test -file $S/server.crt -keystore $S/truststore.p12
