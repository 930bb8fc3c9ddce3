-- Schema of the stand-in server (stubs/server/server.py) for the fixed-asset app's HR sign-in
-- endpoint and asset SOAP web service. Loaded into a fresh database at every server start.

-- Job/task cost centres ("JJT"); id = job no (9 chars) + separator + task, e.g. JOB000001-01.
CREATE TABLE jjt (id TEXT PRIMARY KEY, deskripsi TEXT NOT NULL);

-- HR users (sign-in) and their approvers; lvlcode "3" = technician.
CREATE TABLE users (
  nik TEXT PRIMARY KEY, password TEXT NOT NULL, name TEXT NOT NULL, email TEXT NOT NULL,
  atasan1_nik TEXT NOT NULL DEFAULT '', atasan2_nik TEXT NOT NULL DEFAULT '',
  lvlcode TEXT NOT NULL, group_id TEXT NOT NULL);

-- JJTs a user holds: kind 'sub' = EMP_JJT_SUBORDINAT, 'multi' = EMPLOYEE_MULTIPLECOST.
CREATE TABLE user_jjt (nik TEXT NOT NULL, jjt_id TEXT NOT NULL, kind TEXT NOT NULL);

-- Fixed assets; an asset belongs to JJT X when job_no || job_task_no = X.
CREATE TABLE asset (
  assetm_no TEXT PRIMARY KEY, assetm_description TEXT NOT NULL, assetm_search_description TEXT NOT NULL,
  assetm_description2 TEXT NOT NULL, assetm_fa_class_code TEXT NOT NULL, assetm_fa_subclass_code TEXT NOT NULL,
  assetm_location_code TEXT NOT NULL, assetm_fa_location_code TEXT NOT NULL,
  assetm_job_no TEXT NOT NULL, assetm_job_task_no TEXT NOT NULL,
  assetm_global_dimension_1_code TEXT NOT NULL, assetm_global_dimension_2_code TEXT NOT NULL);

-- Pick lists by tipe: reasonPindah, pindahKe, gudang, kondisi, locfix, resultfix.
CREATE TABLE master (tipe TEXT NOT NULL, id TEXT NOT NULL, deskripsi TEXT NOT NULL, PRIMARY KEY (tipe, id));

-- Current app version and its download URL (GetVersi).
CREATE TABLE app_version (versi TEXT NOT NULL, apk TEXT NOT NULL);

-- ConfirmAsset answers.
CREATE TABLE asset_confirm (
  id INTEGER PRIMARY KEY AUTOINCREMENT, assetm_no TEXT NOT NULL, kondisi TEXT NOT NULL,
  createdby TEXT NOT NULL, updatedby TEXT NOT NULL, created_at TEXT NOT NULL);

-- Documents of the three kinds: 'pindah' (transfer), 'main' (maintenance), 'stocktake'.
-- header holds the JSON of the header fields the app sent (echoed back); the columns are the
-- fields the server itself works on (status flow, approver, lists).
CREATE TABLE doc (
  id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL, no TEXT NOT NULL, status TEXT NOT NULL,
  created_nik TEXT NOT NULL, atasan1_nik TEXT NOT NULL DEFAULT '', atasan2_nik TEXT NOT NULL DEFAULT '',
  pending_nik TEXT NOT NULL DEFAULT '', jjt_tujuan TEXT NOT NULL DEFAULT '', header TEXT NOT NULL);

-- Items of a document (data is the item JSON without id/hid/foto); photo_id points to photo.
CREATE TABLE item (
  id INTEGER PRIMARY KEY AUTOINCREMENT, doc_id INTEGER NOT NULL, pos INTEGER NOT NULL,
  data TEXT NOT NULL, photo_id INTEGER);

-- JPEG photos of transfer / stock-take items, served at /foto/<id>.jpg.
CREATE TABLE photo (id INTEGER PRIMARY KEY AUTOINCREMENT, data BLOB NOT NULL);

-- Status log of each document (data_status rows).
CREATE TABLE doc_log (
  id INTEGER PRIMARY KEY AUTOINCREMENT, doc_id INTEGER NOT NULL, nik TEXT NOT NULL,
  status TEXT NOT NULL, appdate TEXT NOT NULL, ket TEXT NOT NULL DEFAULT '');
