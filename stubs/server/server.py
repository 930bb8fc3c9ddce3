#!/usr/bin/env python3
"""Stand-in server for the fixed-asset Android app (a plain stand-in for local runs and tests).

It stands in for the two remote services the app calls, on every host of stubs/hosts, over TLS:
  * the HR sign-in endpoint: GET /sfapi/index.cfm?endpoint=/tenant_SF_EO_cekuser/<nik>/EXAMPLECORP
  * the asset SOAP 1.1 web service: POST /api/getapi_v2.asmx (23 methods, JSON text in <MethodResult>)
and serves the stored item photos at GET /foto/<id>.jpg.
State lives in an SQLite database (run/stub.db) built from schema.sql + seed.sql at every start.
Python 3 standard library only. Env: STUB_PORT (default 443), STUB_CERT / STUB_KEY (default run/).
"""
import base64, binascii, datetime, json, os, re, sqlite3, ssl, sys, threading
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(os.environ.get("STUB_PORT", "443"))
PUBLIC = "https://assets.example" + ("" if PORT == 443 else ":%d" % PORT)
SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/"
LOCK = threading.RLock()

# A file, made anew at every start, so a test can change the server's data (its app version).
DB_FILE = os.path.join(HERE, "run", "stub.db")
if os.path.exists(DB_FILE):
    os.remove(DB_FILE)
DB = sqlite3.connect(DB_FILE, check_same_thread=False)
DB.row_factory = sqlite3.Row
for _f in ("schema.sql", "seed.sql"):
    with open(os.path.join(HERE, _f), encoding="utf-8") as fh:
        DB.executescript(fh.read())
DB.commit()

COMMON_H = ["id", "no", "tgl", "status", "created", "created_name", "created_nik", "created_email", "updated",
            "atasan1_nik", "atasan1_name", "atasan1_email", "atasan2_nik", "atasan2_name", "atasan2_email", "flag"]
COMMON_D = ["id", "hid", "created", "updated", "code", "nama", "fa_classcode", "fa_subclasscode"]
# Per document kind: key prefixes, number prefix, keys every row must carry, and id -> name lookups
# (name key, id key, master tipe or "jjt").
KINDS = {
    "pindah": dict(h="assetpindah", d="assetpindahd", code="PDH", photo=True,
                   hkeys=COMMON_H + ["reason_id", "reason_name", "jjtno", "namajjt", "ke_id", "ke_name", "gudang_id",
                                     "gudang_name", "jjtno_tujuan", "namajjt_tujuan", "jobno_tujuan", "jobtaskno_tujuan"],
                   dkeys=COMMON_D + ["kondisi_id", "kondisi_name", "ket", "foto"],
                   hnames=[("reason_name", "reason_id", "reasonPindah"), ("ke_name", "ke_id", "pindahKe"),
                           ("gudang_name", "gudang_id", "gudang"), ("namajjt", "jjtno", "jjt"),
                           ("namajjt_tujuan", "jjtno_tujuan", "jjt")],
                   dnames=[("kondisi_name", "kondisi_id", "kondisi")]),
    "main": dict(h="assetmain", d="assetmaind", code="MNT", photo=False,
                 hkeys=COMMON_H + ["jjt_no", "jjt_namajjt"],
                 dkeys=COMMON_D + ["status", "rusak", "locfix_id", "locfix_name", "gd_id", "gd_name", "resultfix_id",
                                   "resultfix_name", "resultfix_desc", "start_date", "start_by", "done_date",
                                   "done_by", "flag"],
                 hnames=[("jjt_namajjt", "jjt_no", "jjt")],
                 dnames=[("locfix_name", "locfix_id", "locfix"), ("gd_name", "gd_id", "gudang"),
                         ("resultfix_name", "resultfix_id", "resultfix")]),
    "stocktake": dict(h="assetstocktake", d="assetstocktaked", code="STK", photo=True,
                      hkeys=COMMON_H + ["jjt_no", "jjt_namajjt"],
                      dkeys=COMMON_D + ["kondisi_id", "kondisi_name", "foto"],
                      hnames=[("jjt_namajjt", "jjt_no", "jjt")],
                      dnames=[("kondisi_name", "kondisi_id", "kondisi")]),
}
DONE_STATUSES = ("Approved", "Received", "Done")


class Fail(Exception):
    """A refusal shown to the user: answered as {"status":"error","pesan":...}."""


def today():
    return datetime.date.today().strftime("%Y-%m-%d")


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def s(v):
    return "" if v is None else str(v)


def q(sql, *args):
    return DB.execute(sql, args).fetchall()


def jjt_list(text):
    """"'A','B'" -> ["A", "B"]."""
    return [p.strip().strip("'\"").strip() for p in s(text).split(",") if p.strip().strip("'\"").strip()]


def in_clause(values):
    return "(" + ",".join("?" * len(values)) + ")"


def lookup(tipe, id_):
    if tipe == "jjt":
        r = q("SELECT deskripsi FROM jjt WHERE id = ?", id_)
    else:
        r = q("SELECT deskripsi FROM master WHERE tipe = ? AND id = ?", tipe, id_)
    return r[0][0] if r else None


def fill_names(obj, prefix, names):
    """Names come from the masters by id (the app sends ids, and stale names on re-save)."""
    for name_key, id_key, tipe in names:
        id_ = s(obj.get(prefix + "_" + id_key))
        found = lookup(tipe, id_) if id_ else None
        if found is not None:
            obj[prefix + "_" + name_key] = found
        elif not id_:
            obj[prefix + "_" + name_key] = ""


def user_jjts(nik):
    return [r[0] for r in q("SELECT jjt_id FROM user_jjt WHERE nik = ? ORDER BY kind DESC, rowid", nik)]


# ---------------------------------------------------------------- document reading

def header_out(k, row):
    kd = KINDS[k]
    h = json.loads(row["header"])
    h.update({kd["h"] + "_id": str(row["id"]), kd["h"] + "_no": row["no"], kd["h"] + "_status": row["status"]})
    for key in kd["hkeys"]:
        h[kd["h"] + "_" + key] = s(h.get(kd["h"] + "_" + key))
    return h


def item_out(k, row):
    kd = KINDS[k]
    d = json.loads(row["data"])
    d.pop("Filename", None)
    d[kd["d"] + "_id"], d[kd["d"] + "_hid"] = str(row["id"]), str(row["doc_id"])
    if kd["photo"]:
        d[kd["d"] + "_foto"] = "%s/foto/%d.jpg" % (PUBLIC, row["photo_id"]) if row["photo_id"] else ""
    for key in kd["dkeys"]:
        d[kd["d"] + "_" + key] = s(d.get(kd["d"] + "_" + key))
    return d


def list_docs(k, where="1=1", *args):
    rows = q("SELECT * FROM doc WHERE kind = ? AND (%s) ORDER BY id DESC" % where, k, *args)
    return ok(data_header=[header_out(k, r) for r in rows])


def by_id(k, p):
    row = get_doc(k, p.get("filterid"))
    items = q("SELECT * FROM item WHERE doc_id = ? ORDER BY pos", row["id"])
    logs = q("SELECT * FROM doc_log WHERE doc_id = ? ORDER BY id", row["id"])
    return ok(data_header=header_out(k, row), data_detail=[item_out(k, i) for i in items],
              data_status=[{"log_h_nik": l["nik"], "log_h_status": l["status"], "log_h_appdate": l["appdate"],
                            "log_h_ket": l["ket"]} for l in logs])


def get_doc(k, id_):
    rows = q("SELECT * FROM doc WHERE kind = ? AND id = ?", k, s(id_)) if s(id_).isdigit() else []
    if not rows:
        raise Fail("Dokumen tidak ditemukan: %s" % s(id_))
    return rows[0]


def by_approver(k, nik):
    return list_docs(k, "status = 'Waiting Approval' AND pending_nik = ? AND pending_nik <> ''", s(nik))


def log(doc_id, nik, status, ket=""):
    DB.execute("INSERT INTO doc_log (doc_id, nik, status, appdate, ket) VALUES (?,?,?,?,?)",
               (doc_id, s(nik), status, now(), s(ket)))


# ---------------------------------------------------------------- document writing

def decode_photo(text):
    text = re.sub(r"^data:[^,]*,", "", text.strip())
    text = re.sub(r"\s+", "", text)
    try:
        data = base64.b64decode(text + "=" * (-len(text) % 4))
    except (binascii.Error, ValueError):
        raise Fail("Foto tidak valid")
    if not data:
        raise Fail("Foto tidak valid")
    return DB.execute("INSERT INTO photo (data) VALUES (?)", (data,)).lastrowid


def write_doc(k, payload):
    """Dispatches on the header flag: 1 save, 2 post (Simpan*); 3 receive, 4 approve, 5 reject (Approval*)."""
    kd = KINDS[k]
    hdr = payload.get("data_header")
    if not isinstance(hdr, dict):
        raise Fail("data_header tidak valid")
    flag = s(hdr.get(kd["h"] + "_flag"))
    items = payload.get("data_detail")
    if flag in ("1", "2"):
        if not isinstance(items, list):
            raise Fail("data_detail tidak valid")
        if k == "main" and flag == "1" and len(items) == 1 and s(items[0].get("assetmaind_flag")) in ("2", "3") \
                and s(hdr.get("assetmain_id")):
            return repair(hdr, items[0])
        return save(k, hdr, items, flag)
    if flag in ("3", "4", "5"):
        return approve(k, hdr, flag)
    raise Fail("Flag tidak dikenal: %s" % flag)


def save(k, hdr, items, flag):
    kd, p = KINDS[k], KINDS[k]["h"]
    if not items:
        raise Fail("Asset belum diinput!")
    h = {key: val for key, val in hdr.items() if key not in (p + "_log_ket", p + "log_h_nik")}
    old_items = {}
    if s(hdr.get(p + "_id")):
        row = get_doc(k, hdr.get(p + "_id"))
        if row["status"] not in ("Draft", "Rejected"):
            raise Fail("Data tidak bisa diubah! (status %s)" % row["status"])
        stored = json.loads(row["header"])
        for key in ("created", "created_name", "created_nik", "created_email"):
            h[p + "_" + key] = stored.get(p + "_" + key, "")
        doc_id, no, created_nik = row["id"], row["no"], row["created_nik"]
        old_items = {r["id"]: r for r in q("SELECT * FROM item WHERE doc_id = ?", doc_id)}
    else:
        created_nik = s(h.get(p + "_created_nik")) or s(h.get(p + "_created")) or s(h.get(p + "_updated"))
        if not created_nik:
            raise Fail("NIK pembuat kosong")
        doc_id = DB.execute("INSERT INTO doc (kind, no, status, created_nik, header) VALUES (?, '', 'Draft', ?, '{}')",
                            (k, created_nik)).lastrowid
        no = "%s/%s/%05d" % (kd["code"], today()[:4], doc_id)
    if not s(h.get(p + "_tgl")):
        h[p + "_tgl"] = today()
    if k == "pindah":
        if s(h.get("assetpindah_ke_id")) not in ("1", "2"):
            raise Fail("Tujuan pindah belum dipilih")
        dest = s(h.get("assetpindah_jjtno_tujuan")) if h["assetpindah_ke_id"] == "2" else ""
        if h["assetpindah_ke_id"] == "2" and (len(dest) < 10 or lookup("jjt", dest) is None):
            raise Fail("JJT tujuan tidak dikenal: %s" % dest)
        h["assetpindah_jobno_tujuan"], h["assetpindah_jobtaskno_tujuan"] = dest[:9], dest[10:]
    fill_names(h, p, kd["hnames"])
    atasan1, atasan2 = s(h.get(p + "_atasan1_nik")), s(h.get(p + "_atasan2_nik"))
    if flag == "2" and not atasan1:
        raise Fail("Atasan 1 kosong, dokumen tidak bisa diposting")
    status, pending = ("Waiting Approval", atasan1) if flag == "2" else ("Draft", "")
    h[p + "_status"] = status
    DB.execute("DELETE FROM item WHERE doc_id = ?", (doc_id,))
    for pos, it in enumerate(items):
        if not isinstance(it, dict):
            raise Fail("Item tidak valid")
        it = dict(it)
        it.pop("Filename", None)
        iid = s(it.pop(kd["d"] + "_id", ""))
        it.pop(kd["d"] + "_hid", None)
        old = old_items.get(int(iid)) if iid.isdigit() else None
        if old is not None:
            it[kd["d"] + "_created"] = json.loads(old["data"]).get(kd["d"] + "_created", "")
        photo_id = old["photo_id"] if old is not None else None
        if kd["photo"]:
            foto = s(it.pop(kd["d"] + "_foto", ""))
            if foto and not foto.startswith("http"):
                photo_id = decode_photo(foto)
        if k == "main" and not s(it.get("assetmaind_status")):
            it["assetmaind_status"] = "Waiting Repair"
        fill_names(it, kd["d"], kd["dnames"])
        DB.execute("INSERT INTO item (id, doc_id, pos, data, photo_id) VALUES (?,?,?,?,?)",
                   (old["id"] if old is not None else None, doc_id, pos, json.dumps(it), photo_id))
    DB.execute("UPDATE doc SET no=?, status=?, created_nik=?, atasan1_nik=?, atasan2_nik=?, pending_nik=?, "
               "jjt_tujuan=?, header=? WHERE id=?",
               (no, status, created_nik, atasan1, atasan2, pending,
                s(h.get("assetpindah_jjtno_tujuan")) if k == "pindah" else "", json.dumps(h), doc_id))
    log(doc_id, s(h.get(p + "_updated")) or created_nik, "Posted" if flag == "2" else "Saved")
    return ok(pesan="Data berhasil disimpan", id=str(doc_id), no=no)


def repair(hdr, it):
    """Technician start (item flag 2) or finish (3) of one maintenance item; nothing else changes."""
    row = get_doc("main", hdr.get("assetmain_id"))
    if row["status"] != "Approved":
        raise Fail("Dokumen belum disetujui (status %s)" % row["status"])
    iid = s(it.get("assetmaind_id"))
    found = q("SELECT * FROM item WHERE doc_id = ? AND id = ?", row["id"], iid) if iid.isdigit() else []
    if not found:
        raise Fail("Item tidak ditemukan: %s" % iid)
    d = json.loads(found[0]["data"])
    if d.get("assetmaind_status") == "Done":
        raise Fail("Perbaikan sudah selesai")
    for key in ("locfix_id", "locfix_name", "gd_id", "gd_name", "resultfix_id", "resultfix_name", "resultfix_desc"):
        d["assetmaind_" + key] = s(it.get("assetmaind_" + key))
    fill_names(d, "assetmaind", KINDS["main"]["dnames"])
    flag = s(it.get("assetmaind_flag"))
    if flag == "2":
        nik = s(it.get("assetmaind_start_by"))
        d.update(assetmaind_start_date=s(d.get("assetmaind_start_date")) or today(), assetmaind_start_by=nik)
        what = "Repair started"
    else:
        if not s(d.get("assetmaind_start_date")):
            raise Fail("Perbaikan belum dimulai")
        nik = s(it.get("assetmaind_done_by"))
        d.update(assetmaind_done_date=today(), assetmaind_done_by=nik, assetmaind_status="Done")
        what = "Repair done"
    d["assetmaind_flag"] = flag
    DB.execute("UPDATE item SET data = ? WHERE id = ?", (json.dumps(d), found[0]["id"]))
    log(row["id"], nik, what, s(d.get("assetmaind_code")))
    return ok(pesan="Data berhasil disimpan")


def approve(k, hdr, flag):
    p = KINDS[k]["h"]
    row = get_doc(k, hdr.get(p + "_id"))
    nik, ket = s(hdr.get(p + "log_h_nik")), s(hdr.get(p + "_log_ket"))
    if not nik:
        raise Fail("NIK kosong")
    status, pending = row["status"], row["pending_nik"]
    if flag in ("4", "5"):
        if status != "Waiting Approval" or nik != pending:
            raise Fail("Dokumen tidak menunggu persetujuan Anda (status %s)" % status)
        if flag == "5":
            if not ket:
                raise Fail("Keterangan wajib diisi!")
            status, pending, what = "Rejected", "", "Rejected"
        elif pending == row["atasan1_nik"] and row["atasan2_nik"] and row["atasan2_nik"] != pending:
            pending, what = row["atasan2_nik"], "Approved (atasan 1)"
        else:
            ke2 = k == "pindah" and json.loads(row["header"]).get("assetpindah_ke_id") == "2"
            status, pending, what = ("Waiting Receive" if ke2 else "Approved"), "", "Approved"
    else:
        if k != "pindah" or status != "Waiting Receive":
            raise Fail("Dokumen tidak menunggu penerimaan (status %s)" % status)
        dest = row["jjt_tujuan"]
        if dest not in user_jjts(nik):
            raise Fail("Anda bukan penerima JJT %s" % dest)
        for it in q("SELECT data FROM item WHERE doc_id = ?", row["id"]):
            DB.execute("UPDATE asset SET assetm_job_no = ?, assetm_job_task_no = ? WHERE assetm_no = ?",
                       (dest[:9], dest[9:], json.loads(it["data"]).get("assetpindahd_code", "")))
        status, pending, what = "Received", "", "Received"
    DB.execute("UPDATE doc SET status = ?, pending_nik = ? WHERE id = ?", (status, pending, row["id"]))
    log(row["id"], nik, what, ket)
    return ok(pesan="Data berhasil disimpan")


# ---------------------------------------------------------------- SOAP methods

def ok(**kw):
    return dict({"status": "ok", "pesan": ""}, **kw)


def data_json(p):
    try:
        obj = json.loads(s(p.get("data_json")))
    except ValueError:
        raise Fail("data_json tidak valid")
    if not isinstance(obj, dict):
        raise Fail("data_json tidak valid")
    return obj


def get_list_asset(p):
    where, args = ["1=1"], []
    jjts = jjt_list(p.get("filterjjt"))
    if jjts:
        where.append("assetm_job_no || assetm_job_task_no IN " + in_clause(jjts))
        args += jjts
    if s(p.get("filterid")):
        where.append("assetm_no = ?")
        args.append(s(p["filterid"]))
    prefix = s(p.get("filterprefix")).strip()
    if prefix:
        where.append("substr(assetm_no, 1, ?) = ?")
        args += [len(prefix), prefix]
    rows = q("SELECT * FROM asset WHERE %s ORDER BY assetm_no = ? DESC, assetm_no" % " AND ".join(where),
             *args, prefix)
    return ok(data_detail=[dict(r) for r in rows])


def get_list_jjt(p):
    where, args = "substr(id, 1, ?) = ?", [len(s(p.get("filterprefix"))), s(p.get("filterprefix"))]
    jjts = jjt_list(p.get("filterjjt"))
    if jjts:
        where += " AND id IN " + in_clause(jjts)
        args += jjts
    return ok(data_master=[dict(r) for r in q("SELECT id, deskripsi FROM jjt WHERE %s ORDER BY id" % where, *args)])


def get_data_master(p):
    rows = q("SELECT id, deskripsi FROM master WHERE tipe = ? ORDER BY rowid", s(p.get("tipe")))
    if not rows:
        raise Fail("Tipe master tidak dikenal: %s" % s(p.get("tipe")))
    return ok(data_master=[dict(r) for r in rows])


def confirm_asset(p):
    h = data_json(p).get("data_header") or {}
    no = s(h.get("asset_confirm_assetm_no"))
    if not q("SELECT 1 FROM asset WHERE assetm_no = ?", no):
        raise Fail("Asset tidak ditemukan: %s" % no)
    if not s(h.get("asset_confirm_kondisi")):
        raise Fail("Kondisi kosong")
    DB.execute("INSERT INTO asset_confirm (assetm_no, kondisi, createdby, updatedby, created_at) VALUES (?,?,?,?,?)",
               (no, s(h.get("asset_confirm_kondisi")), s(h.get("asset_confirm_createdby")),
                s(h.get("asset_confirm_updatedby")), now()))
    return ok(pesan="Asset Confirmed")


def get_dashboard(p):
    nik = s(p.get("nik"))
    if not nik:
        raise Fail("NIK kosong")
    def not_done(k):
        return q("SELECT COUNT(*) FROM doc WHERE kind = ? AND created_nik = ? AND status NOT IN (?,?,?)",
                 k, nik, *DONE_STATUSES)[0][0]
    jjts = user_jjts(nik)
    waiting = q("SELECT COUNT(*) FROM doc WHERE kind = 'pindah' AND status = 'Waiting Receive' AND jjt_tujuan IN "
                + in_clause(jjts), *jjts)[0][0] if jjts else 0
    return ok(total_pindah_not_done=str(not_done("pindah")), total_main_not_done=str(not_done("main")),
              total_stocktake_not_done=str(not_done("stocktake")), total_pindah_waiting_receive=str(waiting))


def get_need_approval(p):
    n = sum(len(by_approver(k, p.get("nik"))["data_header"]) for k in KINDS)
    return ok(total_need_acc=str(n))


def get_versi(p):
    r = q("SELECT versi, apk FROM app_version LIMIT 1")[0]
    return ok(mst_app_versi=r["versi"], mst_app_apk=r["apk"])


def main_by_nik(p):
    if s(p.get("filterflag")) == "2":   # technician work list: every approved document
        return list_docs("main", "status = 'Approved'")
    return list_docs("main", "created_nik = ?", s(p.get("filternik")))


def waiting_receive(p):
    jjts = jjt_list(p.get("filterjjttujuan"))
    if not jjts:
        return ok(data_header=[])
    return list_docs("pindah", "status = 'Waiting Receive' AND jjt_tujuan IN " + in_clause(jjts), *jjts)


METHODS = {
    "GetDashboard": get_dashboard,
    "GetNeedApproval": get_need_approval,
    "GetVersi": get_versi,
    "GetListAsset": get_list_asset,
    "ConfirmAsset": confirm_asset,
    "GetListJJT": get_list_jjt,
    "GetDataMaster": get_data_master,
    "GetListPemindahanHeaderByNIK": lambda p: list_docs("pindah", "created_nik = ?", s(p.get("filternik"))),
    "GetListPemindahanWaitingReceive": waiting_receive,
    "GetListPemindahanHeaderByID": lambda p: by_id("pindah", p),
    "GetListPemindahanHeaderByApprover": lambda p: by_approver("pindah", p.get("filternik")),
    "SimpanPemindahan": lambda p: write_doc("pindah", data_json(p)),
    "ApprovalPemindahan": lambda p: write_doc("pindah", data_json(p)),
    "GetListMainHeaderByNIK": main_by_nik,
    "GetListMainHeaderByID": lambda p: by_id("main", p),
    "GetListMainHeaderByApprover": lambda p: by_approver("main", p.get("filternik")),
    "SimpanMain": lambda p: write_doc("main", data_json(p)),
    "ApprovalMain": lambda p: write_doc("main", data_json(p)),
    "GetListStocktakeHeaderByNIK": lambda p: list_docs("stocktake", "created_nik = ?", s(p.get("filternik"))),
    "GetListStocktakeHeaderByID": lambda p: by_id("stocktake", p),
    "GetListStocktakeHeaderByApprover": lambda p: by_approver("stocktake", p.get("filternik")),
    "SimpanStocktake": lambda p: write_doc("stocktake", data_json(p)),
    "ApprovalStocktake": lambda p: write_doc("stocktake", data_json(p)),
}


def call(method, params):
    with LOCK:
        try:
            result = METHODS[method](params)
            DB.commit()
            return result
        except Fail as e:
            DB.rollback()
            return {"status": "error", "pesan": str(e)}
        except Exception as e:  # a bug or odd input: still a JSON answer the app can show
            DB.rollback()
            return {"status": "error", "pesan": "Server error: %s: %s" % (type(e).__name__, e)}


# ---------------------------------------------------------------- HR sign-in

def login(nik, user_header, password):
    rows = q("SELECT * FROM users WHERE nik = ?", nik)
    if not rows or (user_header and user_header != nik):
        return {"STATUS": False, "MESSAGE": "NIK %s tidak terdaftar" % nik}
    u = rows[0]
    if u["password"] != password:
        return {"STATUS": False, "MESSAGE": "Password salah"}

    def person(n):
        r = q("SELECT name, email FROM users WHERE nik = ?", n) if n else []
        return (n, r[0]["name"], r[0]["email"]) if r else (n, "", "")

    def costcenters(kind):
        return [{"costcenter": "%s [%s]" % (r[1], r[0])} for r in
                q("SELECT j.id, j.deskripsi FROM user_jjt u JOIN jjt j ON j.id = u.jjt_id "
                  "WHERE u.nik = ? AND u.kind = ? ORDER BY u.rowid", nik, kind)]
    a1, a2 = person(u["atasan1_nik"]), person(u["atasan2_nik"])
    result = {"EMPLOYEE_NIK": u["nik"], "EMPLOYEE_NAME": u["name"], "EMPLOYEE_EMAIL": u["email"],
              "ATASAN1_NIK": a1[0], "ATASAN1_NAMA": a1[1], "ATASAN1_EMAIL": a1[2],
              "ATASAN2_NIK": a2[0], "ATASAN2_NAMA": a2[1], "ATASAN2_EMAIL": a2[2],
              "EMP_JJT_SUBORDINAT": costcenters("sub"), "EMPLOYEE_MULTIPLECOST": costcenters("multi")}
    return {"STATUS": True, "MESSAGE": "Login berhasil", "RESULT": [result],
            "asseto_user_lvlcode": u["lvlcode"], "asseto_user_group_id": u["group_id"]}


# ---------------------------------------------------------------- HTTP

def local(tag):
    return tag.rsplit("}", 1)[-1]


def envelope(inner):
    return ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="%s"><soap:Body>%s'
            '</soap:Body></soap:Envelope>' % (SOAP_NS, inner)).encode("utf-8")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "FixedAssetStub/1.0"

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def send_json(self, obj):
        self.send(200, json.dumps(obj).encode("utf-8"), "application/json; charset=utf-8")

    def fault(self, text, code="soap:Client"):
        self.send(500, envelope("<soap:Fault><faultcode>%s</faultcode><faultstring>%s</faultstring></soap:Fault>"
                                % (code, escape(text))), "text/xml; charset=utf-8")

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.endswith("/sfapi/index.cfm"):
            endpoint = parse_qs(url.query).get("endpoint", [""])[0]
            m = re.match(r"^/tenant_SF_EO_cekuser/([^/]+)/EXAMPLECORP$", endpoint)
            if not m:
                return self.send_json({"STATUS": False, "MESSAGE": "Endpoint tidak dikenal"})
            with LOCK:
                return self.send_json(login(m.group(1), s(self.headers.get("X-SFAPI-UserName")),
                                            s(self.headers.get("X-SFAPI-UserPass"))))
        m = re.match(r"^/foto/(\d+)\.jpg$", url.path)
        if m:
            with LOCK:
                rows = q("SELECT data FROM photo WHERE id = ?", int(m.group(1)))
            if rows:
                return self.send(200, bytes(rows[0][0]), "image/jpeg")
        self.send(404, b"not found\n", "text/plain")

    def read_body(self):
        if "chunked" in s(self.headers.get("Transfer-Encoding")).lower():
            parts = []
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline().strip():   # trailers
                        pass
                    return b"".join(parts)
                parts.append(self.rfile.read(size))
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def do_POST(self):
        body = self.read_body()
        if not urlsplit(self.path).path.endswith("/api/getapi_v2.asmx"):
            return self.send(404, b"not found\n", "text/plain")
        try:
            root = ET.fromstring(body)
            soap_body = next(c for c in root if local(c.tag) == "Body")
            req = next(iter(soap_body))
        except (ET.ParseError, StopIteration):
            return self.fault("Bad SOAP request")
        method = local(req.tag)
        if method not in METHODS:
            return self.fault("Unknown method: %s" % method)
        params = {local(c.tag): c.text or "" for c in req}
        result = call(method, params)
        ns = req.tag[1:].split("}")[0] if req.tag.startswith("{") else "https://assets.example/webservices/"
        self.send(200, envelope('<%sResponse xmlns="%s"><%sResult>%s</%sResult></%sResponse>'
                                % (method, escape(ns, {'"': "&quot;"}), method, escape(json.dumps(result)),
                                   method, method)), "text/xml; charset=utf-8")

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))


class TLSServer(ThreadingHTTPServer):
    daemon_threads = True

    def __init__(self, addr, context):
        self.context = context
        super().__init__(addr, Handler)

    def get_request(self):
        sock, addr = self.socket.accept()
        # The TLS handshake runs in the request thread (on first read), not in the accept loop.
        return self.context.wrap_socket(sock, server_side=True, do_handshake_on_connect=False), addr

    def handle_error(self, request, client_address):
        if not isinstance(sys.exc_info()[1], (ssl.SSLError, ConnectionError)):
            super().handle_error(request, client_address)


def main():
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(os.environ.get("STUB_CERT", os.path.join(HERE, "run", "cert.pem")),
                        os.environ.get("STUB_KEY", os.path.join(HERE, "run", "key.pem")))
    server = TLSServer(("127.0.0.1", PORT), ctx)
    sys.stderr.write("fixed-asset stub listening on https://127.0.0.1:%d\n" % PORT)
    server.serve_forever()


if __name__ == "__main__":
    main()
