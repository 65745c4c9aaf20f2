-- Seed data of the backend stand-in: the SOAP services and the REST API. Keys start with WS or 99.

-- The stand-in's own tables: RFID tags linked to weapons, tag reads of the portals, cards printed
CREATE TABLE TarmArmaTag (codigotag VARCHAR(60) PRIMARY KEY, codigoarma VARCHAR(30) NOT NULL);
CREATE TABLE TarmLecturaTag (codigotag VARCHAR(60), codigoarma VARCHAR(30), fechalectura TIMESTAMP,
  locacionlectura VARCHAR(60), idportal VARCHAR(30), tipooperacion VARCHAR(10));
CREATE TABLE TarmTarjetaImpresa (csolicitud VARCHAR(30), codigotarjeta VARCHAR(60), fechaimpresion TIMESTAMP, foto BLOB);

-- Catalogs the weapons and the control centre name
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('CLASE', 'CLASE'), ('TIPOARMAEXPLOSIVO', 'TIPO'),
  ('CALIBRE', 'CALIBRE'), ('MARCA', 'MARCA'), ('TIPOFABRICACION', 'TIPO DE FABRICACION'), ('ESTADOARMA', 'ESTADO'),
  ('MILITARYGRADE', 'GRADO MILITAR'), ('NOMBREINSTITUCION', 'UNIDAD DE LA INSTITUCION');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('WSCOR', 'CLASE', 'ARMA CORTA'), ('WSREV', 'TIPOARMAEXPLOSIVO', 'REVOLVER'), ('WS38', 'CALIBRE', '38 SPECIAL'),
  ('WSSW', 'MARCA', 'SMITH WESSON'), ('WSIMP', 'TIPOFABRICACION', 'IMPORTADA'), ('WSACT', 'ESTADOARMA', 'ACTIVA'),
  ('CRNL', 'MILITARYGRADE', 'CORONEL'), ('WSCL', 'NOMBREINSTITUCION', 'COMANDO LOGISTICO WS');

-- Owner of the weapons (person 9901, with address, mail, phones and photo) and head of the control centre (9902)
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode)
VALUES (9901, TIMESTAMP '2999-12-31 00:00:00', 'CARLOS WS ANDRADE', '1799990011', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TcustPeople (personcode, dateto, firstname, lastname, photocode) VALUES (9901,
  TIMESTAMP '2999-12-31 00:00:00', 'CARLOS', 'ANDRADE', 9901);
INSERT INTO TgeneFilesDetail (code, dateto, extension, image) VALUES (9901, TIMESTAMP '2999-12-31 00:00:00', 'png',
  X'89504E470D0A1A0A');
INSERT INTO TcustPersonAddress (personcode, addressnumber, dateto, address, principal) VALUES
  (9901, 1, TIMESTAMP '2999-12-31 00:00:00', 'AV. AMAZONAS N34-120, QUITO', 'Y'),
  (9901, 2, TIMESTAMP '2999-12-31 00:00:00', 'carlos.andrade@correo.example', 'N');
INSERT INTO TcustPersonPhone (personcode, phonesequence, dateto, phonenumber) VALUES
  (9901, 1, TIMESTAMP '2999-12-31 00:00:00', '022456789'), (9901, 2, TIMESTAMP '2999-12-31 00:00:00', '0991234567');
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode, militarygrade, militarygradecode)
VALUES (9902, TIMESTAMP '2999-12-31 00:00:00', 'LUIS WS TORRES', '1799990029', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES', 'CRNL', 'MILITARYGRADE');

-- Control centre WS01 and its print station user (password Imprime#2026)
INSERT INTO TarmCentroControl (pk, institucion, instituciontipo, nombreinstitucion, nombreinstitucioncodigo, personcode,
  dateto, estado)
VALUES ('WS01', 'EJE', 'INSTITUCION', 'WSCL', 'NOMBREINSTITUCION', 9902, TIMESTAMP '2999-12-31 00:00:00', 'ACT');
INSERT INTO TsafeUserDetail (usercode, personcode, dateto, nickname, companycode, branchcode, officecode, areacode,
  channelcode, languagecode, changepassword, isuserbpm, password, userstatuscatalog, userstatuscatalogcode,
  ccentrocontrol)
VALUES ('wsimpresion', 9902, TIMESTAMP '2999-12-31 00:00:00', 'WSIMPRESION', 1, 1, 1, 1, 'OFI', 'ES', 'N', 'N',
  'deb6e740b4de7ca3ab708438e7b60cf184720cb1', 'ACT', 'USERSTATUS', 'WS01');

-- Two weapons of person 9901; the first carries tag WSTAG0001
INSERT INTO TarmTipoArmaExplosivo (pk, clase, clasecodigo, tipoarmaexplosivo, tipoarmaexplosivocodigo, calibre,
  calibrecodigo) VALUES ('WS01', 'WSCOR', 'CLASE', 'WSREV', 'TIPOARMAEXPLOSIVO', 'WS38', 'CALIBRE');
INSERT INTO TarmRegistroArmas (pk, personcode, fcreacion) VALUES (990001, 9901, CURRENT_DATE);
INSERT INTO TarmArmas (pk, codigoarma, cregistro, ctipoarmaexplosivo, lote, marca, marcacodigo, modelo, tipofabricacion,
  tipofabricacioncodigo, estado, estadocodigo, cantidad, fecharegistro) VALUES
  ('WS0001', 'WSARMA001', 990001, 'WS01', 'WSL-1001', 'WSSW', 'MARCA', 'MODELO 10', 'WSIMP', 'TIPOFABRICACION', 'WSACT',
  'ESTADOARMA', 1, CURRENT_DATE),
  ('WS0002', 'WSARMA002', 990001, 'WS01', 'WSL-1002', 'WSSW', 'MARCA', 'MODELO 64', 'WSIMP', 'TIPOFABRICACION', 'WSACT',
  'ESTADOARMA', 1, CURRENT_DATE);
INSERT INTO TarmArmaTag (codigotag, codigoarma) VALUES ('WSTAG0001', 'WSARMA001');

-- Two requests of person 9901 at centre WS01, their enabling documents waiting in the print queue
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro) VALUES
  ('WS000001', 'WS-SOL-0001', 9901, 'WS01', CURRENT_DATE), ('WS000002', 'WS-SOL-0002', 9901, 'WS01', CURRENT_DATE);
INSERT INTO TarmDocumentoHabilitante (pk, csolicitud, codigoarma, numerodocumento, centrocontrol, personcode,
  fechaemision, fechaexpiracion, estado) VALUES
  (990001, 'WS000001', 'WSARMA001', 'WS-DOC-0001', 'WS01', 9901, DATE '2026-11-02', DATE '2028-11-02', 'APR'),
  (990002, 'WS000001', 'WSARMA002', 'WS-DOC-0002', 'WS01', 9901, DATE '2026-11-02', DATE '2028-11-02', 'APR'),
  (990003, 'WS000002', 'WSARMA002', 'WS-DOC-0003', 'WS01', 9901, DATE '2026-11-20', DATE '2028-11-20', 'APR');
INSERT INTO TarmColadeImpresion (pk, cdocumento, estadoimpresion, estadoimpresioncode, fecharegistro) VALUES
  ('WS01', 990001, 'PIMPR', 'ESTADOIMPRESION', CURRENT_DATE), ('WS02', 990002, 'PIMPR', 'ESTADOIMPRESION', CURRENT_DATE),
  ('WS03', 990003, 'PIMPR', 'ESTADOIMPRESION', CURRENT_DATE);
