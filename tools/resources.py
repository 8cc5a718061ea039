#!/usr/bin/env python3
"""Resource step of the build: Debian's aapt turns src/main/res and the Android libraries'
res (lib/aar, from tools/setup.py) into R classes and the one resource package that
Robolectric loads.

R exists in every package the code takes R from (import lines, qualified uses, and
files that use R of their own package) and in each library's package, so all of them
share one id set.
Usage: resources.py <target dir>
"""
import os
import re
import shutil
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
# Debian's android-framework-res (API 29); tools/setup.py installs it.
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LIBRARIES = os.path.join(ROOT, "lib", "aar")
# Libraries whose res wins over the others' where names meet (a library over what it builds on).
FIRST = ["com.google.android.material.material", "androidx.appcompat.appcompat", "androidx.core.core"]
SOURCES = [os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs")]
KINDS = "string|id|drawable|layout|color|style|dimen|attr|raw|font|menu|plurals|array|integer|bool|anim|styleable|xml|mipmap"


def r_packages(main_package):
    found = set()
    for top in SOURCES:
        for folder, _, files in os.walk(top):
            for name in files:
                if not name.endswith((".kt", ".java")):
                    continue
                text = open(os.path.join(folder, name), encoding="utf-8").read()
                found.update(re.findall(r"^import ([\w.]+)\.R(?: as \w+)?$", text, re.M))
                found.update(re.findall(rf"(?<![\w.])((?:[a-z]\w*\.)+)R\.(?:{KINDS})\b", text))
                if re.search(rf"(?<![\w.])R\.(?:{KINDS})\b", text) and not re.search(r"^import [\w.]+\.R$", text, re.M):
                    package = re.search(r"^package ([\w.]+)", text, re.M)
                    if package:
                        found.add(package.group(1))
    found = {p.rstrip(".") for p in found} - {"android", main_package}
    return sorted(found)


def library_res(target):
    """Copies of the AARs' res/ with what aapt v1 rejects rewritten; returns their folders and the
    AARs' packages, for which R is generated as well."""
    names = FIRST + sorted(set(os.listdir(LIBRARIES)) - set(FIRST))
    macros = {}
    for name in names:
        values = os.path.join(LIBRARIES, name, "res", "values", "values.xml")
        if os.path.exists(values):
            macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', open(values).read()))
    folders, packages = [], []
    for name in names:
        res, symbols = os.path.join(LIBRARIES, name, "res"), os.path.join(LIBRARIES, name, "R.txt")
        if os.path.exists(symbols) and os.path.getsize(symbols):  # the library's code reads its R
            manifest = open(os.path.join(LIBRARIES, name, "AndroidManifest.xml")).read()
            packages.append(re.search(r'package="([\w.]+)"', manifest).group(1))
        if not os.path.isdir(res):
            continue
        copy = os.path.join(target, "library-res", name)
        shutil.rmtree(copy, ignore_errors=True)
        shutil.copytree(res, copy, ignore=lambda _, files: [f for f in files if later_api(f)])
        folders.append(copy)
        for folder, _, files in os.walk(copy):
            for file in files:
                if file.endswith(".xml"):
                    path = os.path.join(folder, file)
                    text = patch(open(path, encoding="utf-8").read(), macros)
                    if not os.path.basename(folder).startswith("values"):  # ids used before their @+id
                        text = text.replace('"@id/', '"@+id/')
                    open(path, "w", encoding="utf-8").write(text)
    return folders, packages


def later_api(folder):
    """Folders for APIs above the framework's 29 (they use its later resources, android:color/system_*);
    Robolectric takes the base folders instead."""
    version = re.search(r"-v(\d+)$", folder)
    return version is not None and int(version.group(1)) > 29


def patch(text, macros):
    text = re.sub(r"\s*<macro name=.*?</macro>", "", text)
    text = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
    text = re.sub(r'<id name="(\w+)"\s*/>', r'<item name="\1" type="id"/>', text)
    text = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    # android: attributes get no format of their own in a styleable
    text = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', text)
    # android:lStar (API 31) becomes an app attr whose styleable field keeps the name ..._android_lStar
    return text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')


def main(target):
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    main_package = re.search(r'package="([\w.]+)"', open(manifest).read()).group(1)
    gen = os.path.join(target, "generated-sources", "r")
    out = os.path.join(target, "generated-test-resources", "android")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(os.path.join(out, "com", "android", "tools"), exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    folders, packages = library_res(target)
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", manifest,
                    "-S", os.path.join(ROOT, "src", "main", "res")] + [a for f in folders for a in ("-S", f)]
                   + ["-I", FRAMEWORK, "-F", apk], check=True)
    # One R in full; every other package's R reaches the same fields through subclasses.
    main_r = os.path.join(gen, *main_package.split("."), "R.java")
    text = re.sub(r"\s*/\*.*?\*/", "", open(main_r).read(), flags=re.S)
    text = text.replace("public static final class", "public static class")
    open(main_r, "w").write(text)
    kinds = re.findall(r"public static class (\w+)", text)
    for package in sorted(set(r_packages(main_package) + packages) - {main_package}):
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write(f"package {package};\n\npublic final class R {{\n" + "".join(
                f"    public static final class {k} extends {main_package}.R.{k} {{}}\n" for k in kinds) + "}\n")
    with open(os.path.join(out, "com", "android", "tools", "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_custom_package={main_package}\n")


if __name__ == "__main__":
    main(sys.argv[1])
