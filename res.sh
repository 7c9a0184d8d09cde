#!/usr/bin/env bash
# Run by pom.xml: AndroidX into target/classes; R and stubs/ into target/r; resources into target/r.ap_
set -e
cd "$(dirname "$0")"
x=androidx
for a in $x.activity:activity:1.0.0 $x.appcompat:appcompat:1.2.0 $x.appcompat:appcompat-resources:1.2.0 \
  $x.cardview:cardview:1.0.0 $x.coordinatorlayout:coordinatorlayout:1.1.0 $x.core:core:1.6.0 \
  $x.customview:customview:1.1.0 $x.drawerlayout:drawerlayout:1.1.1 $x.fragment:fragment:1.1.0 \
  $x.lifecycle:lifecycle-runtime:2.1.0 $x.lifecycle:lifecycle-viewmodel:2.1.0 $x.recyclerview:recyclerview:1.1.0 \
  $x.savedstate:savedstate:1.0.0 $x.vectordrawable:vectordrawable:1.1.0 $x.test:monitor:1.8.0 \
  com.google.android.material:material:1.2.1 $x.annotation:annotation:1.2.0:jar \
  $x.arch.core:core-common:2.1.0:jar $x.collection:collection:1.1.0:jar $x.lifecycle:lifecycle-common:2.1.0:jar; do
  IFS=: read -r g n v t <<<"$a"
  items+="<artifactItem><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version><type>${t:-aar}</type></artifactItem>"
done
rm -rf target/r && mkdir -p target/r target/classes target/aar
cp -r stubs/* target/r
echo "<project><modelVersion>4.0.0</modelVersion><groupId>f</groupId><artifactId>f</artifactId><version>1</version>
<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.6.1</version>
<configuration><artifactItems>$items</artifactItems></configuration></plugin></plugins></build></project>" >target/f.xml
mvn -q -f target/f.xml dependency:copy -DoutputDirectory=l
for f in target/l/*.jar; do unzip -qo "$f" -d target/classes -x 'META-INF/*'; done
for f in target/l/*.aar; do
  d=target/aar/$(basename "$f")
  unzip -qo "$f" -d "$d" && unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ -d "$d/res" ] && res+=" -S $d/res" && packages+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/r.ap_ -J target/r --extra-packages "${packages#:}"
