#!/usr/bin/env python3
"""Resource step of the build: Debian's aapt turns src/main/res into R classes and
the resource package that Robolectric loads.

R is generated into every package the code takes R from (import lines, qualified
uses, and files that use R of their own package), so all of them share one id set.
Usage: resources.py <target dir>
"""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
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
                found.update(re.findall(r"^import ([\w.]+)\.R$", text, re.M))
                found.update(re.findall(rf"(?<![\w.])((?:[a-z]\w*\.)+)R\.(?:{KINDS})\b", text))
                if re.search(rf"(?<![\w.])R\.(?:{KINDS})\b", text) and not re.search(r"^import [\w.]+\.R$", text, re.M):
                    package = re.search(r"^package ([\w.]+)", text, re.M)
                    if package:
                        found.add(package.group(1))
    found = {p.rstrip(".") for p in found} - {"android", main_package}
    return sorted(found)


def main(target):
    manifest = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
    main_package = re.search(r'package="([\w.]+)"', open(manifest).read()).group(1)
    gen = os.path.join(target, "generated-sources", "r")
    out = os.path.join(target, "generated-test-resources", "android")
    os.makedirs(gen, exist_ok=True)
    os.makedirs(os.path.join(out, "com", "android", "tools"), exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", manifest,
                    "-S", os.path.join(ROOT, "src", "main", "res"), "-I", FRAMEWORK, "-F", apk,
                    "--extra-packages", ":".join(r_packages(main_package))], check=True)
    with open(os.path.join(out, "com", "android", "tools", "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_custom_package={main_package}\n")


if __name__ == "__main__":
    main(sys.argv[1])
