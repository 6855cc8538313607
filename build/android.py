#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin at generate-sources).

1. Links src/main/java into target/app-src, less the files that build/left-out.txt names.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go into
   target/classes (androidx.test's monitor into target/test-classes), their res/ is rewritten
   where Debian's aapt (v1) can't read it (see ../shared/android-build.md).
3. Runs aapt over the manifest, src/main/res, src/main/assets and every AAR's res: it writes
   com.sysavex.b2c.R and each library's R to target/generated-sources/r and the resource APK
   target/resources.ap_ that Robolectric reads.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_ONLY = ('monitor-', 'espresso-')


def link_sources():
    left_out = set()
    with open(os.path.join(ROOT, 'build', 'left-out.txt')) as fh:
        for line in fh:
            line = line.split('#', 1)[0].strip()
            if line:
                left_out.add(line.split()[0])
    src = os.path.join(ROOT, 'src', 'main', 'java')
    out = os.path.join(TARGET, 'app-src')
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(src):
        for name in files:
            path = os.path.join(folder, name)
            rel = os.path.relpath(path, src)
            if name.endswith('.java') and rel not in left_out:
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                os.symlink(path, os.path.join(out, rel))


def unpack_aars():
    unpacked = []
    current = {os.path.basename(a)[:-4] for a in glob.glob(os.path.join(TARGET, 'aars', '*.aar'))}
    for folder in glob.glob(os.path.join(TARGET, 'aar', '*')):
        # An AAR the pom no longer names (e.g. an older version) or a cut-off unpack: drop the folder.
        if os.path.isdir(folder) and (folder.endswith('.tmp') or os.path.basename(folder) not in current):
            shutil.rmtree(folder)
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        folder = os.path.join(TARGET, 'aar', name)
        if not os.path.isdir(folder):
            with zipfile.ZipFile(aar) as z:
                z.extractall(folder + '.tmp')
            classes = os.path.join(TARGET, 'test-classes' if name.startswith(TEST_ONLY) else 'classes')
            for jar in glob.glob(folder + '.tmp/classes.jar') + glob.glob(folder + '.tmp/libs/*.jar'):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
            if os.path.isdir(folder + '.tmp/res'):
                fix_res(folder + '.tmp/res')
            os.rename(folder + '.tmp', folder)
        unpacked.append(folder)
    return unpacked


def fix_res(res):
    for sub in os.listdir(res):
        m = re.search(r'-v(\d+)$', sub)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, sub))
    for path in glob.glob(res + '/*/*.xml'):
        with open(path, encoding='utf-8') as fh:
            text = fh.read()
        old = text
        kind = os.path.basename(os.path.dirname(path))
        if kind.startswith('values'):
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
            text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', fix_styleable, text, flags=re.S)
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                MACROS[name] = value
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        if kind.startswith('layout'):
            text = text.replace('"@id/', '"@+id/')
        if text != old:
            with open(path, 'w', encoding='utf-8') as fh:
                fh.write(text)


def fix_styleable(match):
    seen, out = set(), []
    for line in re.split(r'(<attr\b[^>]*?/>)', match.group(0)):
        m = re.match(r'<attr\b[^>]*?\bname="([^"]+)"', line)
        if m and line.endswith('/>'):
            if m.group(1) in seen:
                continue
            seen.add(m.group(1))
            if m.group(1).startswith('android:'):
                line = re.sub(r'\s*format="[^"]*"', '', line)
        out.append(line)
    return ''.join(out)


MACROS = {}


def expand_macros(folders):
    macros_file = os.path.join(TARGET, 'aar', 'macros.txt')
    if os.path.exists(macros_file):
        with open(macros_file) as fh:
            MACROS.update(dict(line.rstrip('\n').split('\t', 1) for line in fh if '\t' in line) | MACROS)
    with open(macros_file, 'w') as fh:
        fh.writelines(f'{k}\t{v}\n' for k, v in MACROS.items())
    for folder in folders:
        for path in glob.glob(folder + '/res/*/*.xml'):
            with open(path, encoding='utf-8') as fh:
                text = fh.read()
            if '@macro/' in text:
                text = re.sub(r'@macro/([\w.]+)', lambda m: MACROS[m.group(1)], text)
                with open(path, 'w', encoding='utf-8') as fh:
                    fh.write(text)


def run_aapt(folders):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    packages = []
    res_args = ['-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for folder in folders:
        if not os.path.isdir(folder + '/res'):
            continue
        res_args += ['-S', folder + '/res']
        with open(folder + '/AndroidManifest.xml', encoding='utf-8') as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if package not in packages:
            packages.append(package)
    cmd = ['aapt', 'package', '-f', '-m', '-M', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
           *res_args, '--auto-add-overlay', '-I', FRAMEWORK, '-J', gen,
           '-F', os.path.join(TARGET, 'resources.ap_'), '--extra-packages', ':'.join(packages)]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)
    for path in glob.glob(gen + '/**/R.java', recursive=True):
        with open(path, encoding='utf-8') as fh:
            text = fh.read()
        text = re.sub(r'(public static (final )?int ColorStateListItem_lStar\s*=\s*(\w+);)',
                      r'\1\n        public static \2int ColorStateListItem_android_lStar=\3;', text)
        with open(path, 'w', encoding='utf-8') as fh:
            fh.write(text)


def main():
    link_sources()
    folders = unpack_aars()
    expand_macros(folders)
    run_aapt(folders)


if __name__ == '__main__':
    sys.exit(main())
