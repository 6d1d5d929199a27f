#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources, cwd = project dir) after maven-dependency-plugin
# copied every AAR to target/aar/<scope>/<artifact>-<version>.aar. It:
#  1. unzips each AAR; classes.jar (+ libs/*.jar) -> target/classes (test-scope AARs -> target/test-classes)
#  2. copies the non-test AARs' res/ to target/res/ and patches what aapt v1 rejects
#  3. runs aapt v1 -> target/resources.ap_, app R.java (final ids) + R.txt, and an R.java per library package
#  4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail; shopt -s nullglob
T=target A=target/aar R=target/res GEN=target/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
STAMP=target/.prep-stamp
if [ -f $STAMP ] && [ -z "$(find pom.xml prep.sh src/main/AndroidManifest.xml src/main/res src/main/assets -newer $STAMP | head -1)" ]; then
  echo "prep.sh: up to date"; exit 0
fi

# 1. class path
for f in $A/*/*.aar; do
  d=${f%.aar}; rm -rf $d; unzip -qo $f -d $d
  out=$T/classes; [[ $d == $A/test/* ]] && out=$T/test-classes
  mkdir -p $out
  for j in $d/classes.jar $d/libs/*.jar; do unzip -qo $j -d $out; done
done

# 2. resources. For aapt the first -S wins: app > ids > qmui > the other libraries.
rm -rf $R $GEN && mkdir -p $R/ids/values $GEN
order=($A/compile/qmui-*/); for d in $A/{compile,provided,runtime}/*/; do [[ $d == */qmui-* ]] || order+=($d); done
SARGS=(-S src/main/res -S $R/ids) PKGS=(); declare -A LIBR
for d in "${order[@]}"; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); PKGS+=($p); LIBR[$p]=$d/R.txt
  [ -d $d/res ] || continue
  n=$(basename $d); cp -r $d/res $R/$n; SARGS+=(-S $R/$n)
done
# (a) <id name="x"/> -> <item type="id" name="x"/>   (b) android: attrs in a declare-styleable: no format=, no duplicates
find $R -path '*/values*/*.xml' -print0 | xargs -0 perl -0pi -e '
  s{<id\s+name="([^"]+)"\s*(/>|>\s*</id>)}{<item type="id" name="$1"/>}g;
  s{(<declare-styleable\b.*?</declare-styleable>)}{ my %s; my $b=$1;
    $b =~ s{<attr\s[^>]*?name="(android:[^"]+)"[^>]*?(/>|>\s*</attr>)}{ $s{$1}++ ? "" : "<attr name=\"$1\"/>" }ge; $b }gse'
# (c) declare every @id/x that library layouts use before any @+id/x
{ echo '<resources>'
  grep -rhoE '"@id/[A-Za-z0-9_]+"' $R/*/layout* | sort -u | sed 's|"@id/\(.*\)"|  <item type="id" name="\1"/>|'
  echo '</resources>'; } > $R/ids/values/ids.xml

# 3. aapt v1. Library R classes: the names in the AAR's own R.txt with the app's ids (as AGP does);
#    aapt's --extra-packages would write 45 full copies of the app R (131 MB of source, +20 s of javac).
aapt package -f -m --auto-add-overlay -A src/main/assets -M src/main/AndroidManifest.xml -I $FW "${SARGS[@]}" \
  -J $GEN --output-text-symbols $T -F $T/resources.ap_
for p in "${PKGS[@]}"; do
  [ -s "${LIBR[$p]}" ] && [ ! -f $GEN/${p//.//}/R.java ] || continue
  mkdir -p $GEN/${p//.//}
  perl -e 'my ($pkg,$app,$lib)=@ARGV; my (%v,%c);
    open F,$app; while(<F>){ $v{"$2 $3"}=$4 if /^(int|int\[\]) (\w+) (\w+) (.*)$/ }
    open F,$lib; while(<F>){ /^(int|int\[\]) (\w+) (\w+) / && exists $v{"$2 $3"} or next;
      push @{$c{$2}}, "    public static $1 $3 = $v{\"$2 $3\"};\n" }
    print "package $pkg;\n\npublic final class R {\n";
    print "  public static final class $_ {\n", @{$c{$_}}, "  }\n" for sort keys %c; print "}\n"' \
    $p $T/R.txt "${LIBR[$p]}" > $GEN/${p//.//}/R.java
done

# 4. Robolectric's build-system properties (keys read by org.robolectric.internal.DefaultManifestFactory)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.velnonex.huo.bao
EOF
touch $STAMP
