#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project's root.

1. Unpacks the AARs that Maven fetched. Copies src/main/java, less the files named in out-of-build.txt, and stubs/libs into
   target/src, the one source root that kotlinc and javac compile.
2. Compiles src/main/res, src/main/AndroidManifest.xml and the res/ folders of the unpacked
   AARs with Debian's aapt into target/resources.ap_, writing R.java for ru.ixvaza.app and,
   through --extra-packages, for every library package and every package the code takes R from.
3. Writes Robolectric's test_config.properties so tests and the launcher load that APK.
"""
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, "target")
SRC_OUT = os.path.join(TARGET, "src")
AAR_DIR = os.path.join(TARGET, "aar")
RES_OUT = os.path.join(TARGET, "aar-res")  # AAR resources as aapt (v1) reads them
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_PACKAGE = "ru.ixvaza.app"
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def unpack_aars():
    """Maven copies each AAR to target/aar/NAME/classes.jar, the path its system-scope dependency
    names, so that the dependency resolves before this step; here the AAR is unpacked in place and
    that file becomes the AAR's own classes.jar (an empty jar where the AAR has none)."""
    for name in sorted(os.listdir(AAR_DIR)):
        jar = os.path.join(AAR_DIR, name, "classes.jar")
        with zipfile.ZipFile(jar) as aar:
            if "AndroidManifest.xml" not in aar.namelist():
                continue
            inner = aar.read("classes.jar") if "classes.jar" in aar.namelist() else None
            aar.extractall(os.path.join(AAR_DIR, name), [n for n in aar.namelist() if n != "classes.jar"])
        if inner is None:
            with zipfile.ZipFile(jar, "w"):
                pass
        else:
            with open(jar, "wb") as f:
                f.write(inner)


SHADED = (b"org/jetbrains/kotlin/com/intellij/", b"org.jetbrains.kotlin.com.intellij.")
CP_SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4,
            19: 2, 20: 2}


def unshade_class(data):
    """The class file with its constant pool's shaded com.intellij names made plain."""
    out, pos, index = bytearray(data[:10]), 10, 1
    count = int.from_bytes(data[8:10], "big")
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = int.from_bytes(data[pos + 1:pos + 3], "big")
            text = data[pos + 3:pos + 3 + length]
            for shaded in SHADED:
                text = text.replace(shaded, shaded[len(b"org/jetbrains/kotlin/"):])
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            pos += 3 + length
        else:
            out += data[pos:pos + 1 + CP_SIZES[tag]]
            pos += 1 + CP_SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[pos:])


def unshade_parcelize():
    """kotlin-maven-plugin runs the plain kotlin-compiler, but the parcelize plugin is served only
    for the embeddable one: rewrite its jar for the plain compiler."""
    plugins = os.path.join(TARGET, "kotlin-plugins")
    dest = os.path.join(plugins, "parcelize-plain.jar")
    if os.path.isfile(dest):
        return
    with zipfile.ZipFile(os.path.join(plugins, "parcelize.jar")) as src, zipfile.ZipFile(dest, "w") as out:
        for item in src.infolist():
            data = src.read(item)
            out.writestr(item, unshade_class(data) if item.filename.endswith(".class") else data)


def out_of_build():
    out = set()
    with open(os.path.join(ROOT, "out-of-build.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith("#"):
                out.add(line.split()[0])
    return out


def copy_sources():
    out = out_of_build()
    shutil.rmtree(SRC_OUT, ignore_errors=True)
    # Classes of files that have left the build (or changed form) must not stay on the classpath.
    shutil.rmtree(os.path.join(TARGET, "classes"), ignore_errors=True)
    copied = 0
    for base in ("src/main/java", "stubs/libs"):
        for dirpath, _, files in os.walk(os.path.join(ROOT, base)):
            for name in files:
                path = os.path.relpath(os.path.join(dirpath, name), ROOT)
                if path in out or not name.endswith((".kt", ".java")):
                    continue
                dest = os.path.join(SRC_OUT, os.path.relpath(path, base))
                if name.endswith(".java"):  # kotlinc finds a Java class only under its package's folder
                    with open(path, encoding="utf-8", errors="replace") as f:
                        package = PACKAGE.search(f.read())
                    if package:
                        dest = os.path.join(SRC_OUT, *package.group(1).split("."), name)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copyfile(path, dest)
                copied += 1
    print(f"prepare: {copied} source files in the build, {len(out)} out")


R_USE = re.compile(r"(?<![\w.])R\.(id|string|drawable|layout|color|dimen|style|attr|raw|font|anim|"
                   r"array|menu|navigation|xml|plurals|integer|bool|styleable|mipmap|animator)\b")
R_IMPORT = re.compile(r"^import\s+([\w.]+)\.R(\.\w+)?(?:\s+as\s+\w+)?\s*;?\s*$", re.M)
PACKAGE = re.compile(r"^package\s+([\w.]+)", re.M)


def code_r_packages():
    packages = set()
    for dirpath, _, files in os.walk(SRC_OUT):
        for name in files:
            with open(os.path.join(dirpath, name), encoding="utf-8", errors="replace") as f:
                text = f.read()
            imports = R_IMPORT.findall(text)
            packages.update(p for p, _ in imports)
            if not imports and R_USE.search(text):
                m = PACKAGE.search(text)
                if m:
                    packages.add(m.group(1))
    return packages


MACRO = re.compile(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>\s*", re.S)
ID_TAG = re.compile(r"<id\s+name=(\"[^\"]+\")\s*/>")
STYLEABLE = re.compile(r"<declare-styleable\b.*?</declare-styleable>", re.S)
ANDROID_ATTR_FORMAT = re.compile(r"<attr\s+format=\"[^\"]*\"\s+name=\"android:")
FRACTION_DIMEN = re.compile(r"<dimen\s+name=\"([^\"]+)\"\s*>([\d.]+%)</dimen>")
ANDROID_ATTR = re.compile(r"<attr\s+name=\"android:(\w+)\"")
ANY_FORMAT = "reference|string|integer|float|boolean|color|dimension"
ATTR = re.compile(r"\s*<attr\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", re.S)


def unique_attrs(block):
    seen = set()

    def keep(m):
        if m.group(1) in seen:
            return ""
        seen.add(m.group(1))
        return m.group(0)
    return ATTR.sub(keep, block.group(0))


_framework_attrs = set()


def framework_attrs():
    if not _framework_attrs:
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        _framework_attrs.update(re.findall(r"android:attr/(\w+)", dump))
    return _framework_attrs


def newer_than_framework(folder):
    """Resource folders for API 31 and up name attributes that Debian's framework-res lacks."""
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 31


def aapt1_res(name, res):
    """A copy of an AAR's res/ in the form that aapt (v1) reads: <id> as <item type="id">, each
    @macro/ reference replaced by the macro's value, an attribute repeated in one styleable once,
    no format on android: attributes, fraction dimens as <item>, an android: attribute that
    Debian's framework-res (API 29) lacks as a local attribute named android_NAME (so R keeps its name), forward @id/ references as @+id/, no folders for API 31+."""
    dest = os.path.join(RES_OUT, name)
    if os.path.isdir(dest):
        return dest
    shutil.copytree(res, dest, ignore=lambda d, names: [n for n in names if newer_than_framework(n)])
    values = [os.path.join(d, f) for d, _, fs in os.walk(dest) for f in fs if f.endswith(".xml")]
    macros = {}
    for path in values:
        with open(path, encoding="utf-8") as f:
            macros.update(MACRO.findall(f.read()))
    for path in values:
        with open(path, encoding="utf-8") as f:
            text = f.read()
        fixed = STYLEABLE.sub(unique_attrs, ID_TAG.sub(r'<item type="id" name=\1/>', MACRO.sub("", text)))
        fixed = ANDROID_ATTR_FORMAT.sub('<attr name="android:', fixed).replace('"@id/', '"@+id/')
        fixed = FRACTION_DIMEN.sub(r'<item name="\1" type="dimen">\2</item>', fixed)
        fixed = ANDROID_ATTR.sub(lambda m: m.group(0) if m.group(1) in framework_attrs() else
                                 f'<attr name="android_{m.group(1)}" format="{ANY_FORMAT}"', fixed)
        for _ in range(3):
            fixed = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)].strip(), fixed)
        if fixed != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(fixed)
    return dest


def library_res():
    """Each unpacked AAR with resources: (its res folder, its package)."""
    found = []
    for name in sorted(os.listdir(AAR_DIR)):
        res = os.path.join(AAR_DIR, name, "res")
        manifest = os.path.join(AAR_DIR, name, "AndroidManifest.xml")
        if os.path.isfile(manifest):
            package = ET.parse(manifest).getroot().get("package")
            has_res = os.path.isdir(res) and os.listdir(res)
            found.append((aapt1_res(name, res) if has_res else None, package))
    return found


def compile_resources():
    libs = library_res()
    packages = (code_r_packages() | {p for _, p in libs}) - {APP_PACKAGE}
    res_dirs = [os.path.join(ROOT, "src/main/res")] + [r for r, _ in libs if r]
    os.makedirs(TARGET, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", SRC_OUT, "-F", os.path.join(TARGET, "resources.ap_"),
           "--extra-packages", ":".join(sorted(packages))]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    result = subprocess.run(cmd, capture_output=True, text=True)
    sys.stdout.write(result.stdout)
    sys.stderr.write(result.stderr)
    if result.returncode != 0:
        sys.exit("prepare: aapt failed")
    print(f"prepare: resources compiled, R for {len(packages) + 1} packages")


def robolectric_config():
    path = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w", encoding="utf-8") as f:
        f.write(f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n")
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_merged_assets={os.path.join(ROOT, 'src/main/assets')}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    unpack_aars()
    unshade_parcelize()
    copy_sources()
    compile_resources()
    robolectric_config()
