# Unpacks the AndroidX AARs into target/classes and builds R and target/res.apk with aapt2.
set -e
cd target
mkdir -p classes gen
for a in aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
done
rm -rf classes/META-INF aar/*/res/*-v3[0-9]*
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ../src/main/AndroidManifest.xml)
for d in aar/*/res; do aapt2 compile --dir $d -o $d.zip; done
aapt2 compile --dir ../src/main/res -o app-res.zip
aapt2 link --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
  --manifest ../src/main/AndroidManifest.xml $(for z in aar/*/res.zip app-res.zip; do echo -R $z; done) \
  -A ../src/main/assets --java gen -o res.apk
r=gen/$(echo $pkg | tr . /)/R.java
sed -i 's/public static final class/public static class/' $r
# AAR classes use their own package's R: give each one that extends the app's.
for p in $(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar/*/AndroidManifest.xml | sort -u); do
  mkdir -p gen/$(echo $p | tr . /)
  { echo "package $p; public final class R {"
    sed -n "s/^ *public static class \([a-z_]*\).*/public static final class \1 extends $pkg.R.\1 {}/p" $r; echo "}"
  } > gen/$(echo $p | tr . /)/R.java
done
javac --release 17 -nowarn -d classes $(find gen -name R.java)
