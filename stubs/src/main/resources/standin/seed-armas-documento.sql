-- Seed data of the backend stand-in: the request screens of enabling documents, their notice, verification and reprint.

-- Screens of the enabling documents (menu level 8 of seed-armas-solicitud.sql); the task pages are opened from the
-- inbox
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 330, 1, 'EMITIR DOCUMENTO HABILITANTE', 'pages/armas/emitirDocumentoHabilitante.xhtml', 'N'),
  ('30', 331, 1, 'EMISION DE DOCUMENTO HABILITANTE', 'pages/armas/emitirDocumentoHabilitanteportransaccion.xhtml', 'N'),
  ('30', 332, 1, 'DOCUMENTO HABILITANTE CON ERROR', 'pages/armas/documentoHabilitanteConError.xhtml', 'N'),
  ('30', 333, 1, 'NOTIFICAR EMISION DE DOCUMENTO', 'pages/armas/notificarEmisionDocumento.xhtml', 'N'),
  ('30', 335, 1, 'VERIFICACION PARA REIMPRESION', 'pages/armas/verificacionReimpresion.xhtml', 'N'),
  ('30', 336, 1, 'IMPRIMIR VERIFICACION REIMPRESION', 'pages/armas/imprimirVerificacionReimpresion.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 330, 1, 330);

-- States of the procedure of a request and of the print queue; the card file type that goes to the print queue
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('ESTADOSOLICITUD', 'ESTADO DE LA SOLICITUD'),
  ('ESTADOIMPRESION', 'ESTADO DE IMPRESION');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('ING', 'ESTADOSOLICITUD', 'INGRESADA'), ('APB', 'ESTADOSOLICITUD', 'APROBADO'),
  ('PIMPR', 'ESTADOIMPRESION', 'PENDIENTE DE IMPRESION'),
  ('CAR', 'TIPOARCHIVO', 'CARNET'), ('PREG', 'ESTADOARMA', 'PRE-REGISTRADA');

-- Two procedures that issue an enabling document printed as a card: possession (general report) and carrying
-- (certificate report)
INSERT INTO TarmTramite (pk, tipotramite, tipotramitecodigo, tipoautorizacion, tipoautorizacioncodigo, categoria,
  categoriacodigo, usoactividad, usoactividadcodigo, registroarmas, registroguardia, registroagenciasucursal,
  documentohabilitante, reimpresion, tipoarchivo, tipoarchivocodigo, cabecera, pie) VALUES
  (16201, '1', 'TIPOTRAMITE', '1', 'TIPOAUTORIZACION', '1', 'CATEGORIA', '1', 'USOACTIVIDAD', 'Y', 'N', 'N', 'Y', 'Y',
   'CAR', 'TIPOARCHIVO', 'PERMISO DE TENENCIA DE ARMAS', 'VALIDO EN TODO EL TERRITORIO NACIONAL'),
  (16202, '1', 'TIPOTRAMITE', '2', 'TIPOAUTORIZACION', '1', 'CATEGORIA', '1', 'USOACTIVIDAD', 'Y', 'N', 'N', 'Y', 'Y',
   'CAR', 'TIPOARCHIVO', 'PERMISO DE PORTE DE ARMAS', 'VALIDO EN TODO EL TERRITORIO NACIONAL');

-- Two holders, with their home and mail addresses
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog,
  identificationcatalogcode, persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (16201, TIMESTAMP '2999-12-31 00:00:00', 'S5 CARRERA VEGA PABLO', '1716201001', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (16202, TIMESTAMP '2999-12-31 00:00:00', 'S5 MORENO RIOS ANA', '1716202001', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TcustPersonAddress (personcode, addressnumber, dateto, address, addresstypecatalog, addresstypecatalogcode,
  countrycode, provincecode, principal) VALUES
  (16201, 1, TIMESTAMP '2999-12-31 00:00:00', 'AV. 10 DE AGOSTO N30-12, QUITO', '1', 'ADDRESSTYPE', 'EC', '17', 'Y'),
  (16201, 2, TIMESTAMP '2999-12-31 00:00:00', 'pcarrera@correo.ec', '3', 'ADDRESSTYPE', 'EC', '17', 'N'),
  (16202, 1, TIMESTAMP '2999-12-31 00:00:00', 'CALLE OLMEDO 4-55, QUITO', '1', 'ADDRESSTYPE', 'EC', '17', 'Y');

-- Their requests at control centre RP01: S5SOL1-2 wait for their document, S5SOL3-4 for its notice, S5SOL5-6 for
-- the reprint of their card
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('S5SOL1', 'S5-SOL-1', 16201, 'RP01', CURRENT_DATE - 5, 16201, 'ING'),
  ('S5SOL2', 'S5-SOL-2', 16202, 'RP01', CURRENT_DATE - 5, 16202, 'ING'),
  ('S5SOL3', 'S5-SOL-3', 16201, 'RP01', CURRENT_DATE - 8, 16201, 'ING'),
  ('S5SOL4', 'S5-SOL-4', 16202, 'RP01', CURRENT_DATE - 8, 16202, 'ING'),
  ('S5SOL5', 'S5-SOL-5', 16201, 'RP01', CURRENT_DATE - 90, 16201, 'APB'),
  ('S5SOL6', 'S5-SOL-6', 16202, 'RP01', CURRENT_DATE - 90, 16202, 'APB');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, estadotramite, estadotramitecodigo,
  valorapagar) VALUES
  ('S5SOL1', 16201, 'S5-TRA-1', 'ING', 'ESTADOSOLICITUD', 30.00),
  ('S5SOL2', 16202, 'S5-TRA-2', 'ING', 'ESTADOSOLICITUD', 60.00),
  ('S5SOL3', 16201, 'S5-TRA-3', 'ING', 'ESTADOSOLICITUD', 30.00),
  ('S5SOL4', 16202, 'S5-TRA-4', 'ING', 'ESTADOSOLICITUD', 60.00),
  ('S5SOL5', 16201, 'S5-TRA-5', 'APB', 'ESTADOSOLICITUD', 30.00),
  ('S5SOL6', 16202, 'S5-TRA-6', 'APB', 'ESTADOSOLICITUD', 60.00);
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, csolicitud, centrocontrol, estado, estadocode,
  fechaemision, fechaexpiracion, personcode, ctramite) VALUES
  (16201, 'S5-DOC-1', 'S5SOL1', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE, CURRENT_DATE + 730, 16201, 16201),
  (16202, 'S5-DOC-2', 'S5SOL2', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE, CURRENT_DATE + 365, 16202, 16202),
  (16203, 'S5-DOC-3', 'S5SOL3', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 1, CURRENT_DATE + 729, 16201, 16201),
  (16204, 'S5-DOC-4', 'S5SOL4', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 1, CURRENT_DATE + 364, 16202, 16202),
  (16205, 'S5-DOC-5', 'S5SOL5', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 80, CURRENT_DATE + 650, 16201,
   16201),
  (16206, 'S5-DOC-6', 'S5SOL6', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 80, CURRENT_DATE + 285, 16202,
   16202);
-- The documents of S5SOL5-6 to reprint, kept in the document repository (standin/alfresco)
UPDATE TarmDocumentoHabilitante SET xpath = 'cm:Documentos/cm:DocumentoHabilitante/cm:' || csolicitud || '/cm:DH-'
  || csolicitud || '.pdf' WHERE pk IN (16205, 16206);
-- The weapons registered by S5SOL3-4, in their pre-registration state until the issue is notified
INSERT INTO TarmArmas (pk, codigoarma, lote, seriecanon, marca, marcacodigo, modelo, estado, estadocodigo, cantidad,
  fecharegistro, countrycode) VALUES
  ('S5-A3', 'S5-C3', 'L-S5', 'SER-S5-3', 'GLK', 'MARCA', 'G17', 'PREG', 'ESTADOARMA', 1, CURRENT_DATE - 8, 'EC'),
  ('S5-A4', 'S5-C4', 'L-S5', 'SER-S5-4', 'CZ', 'MARCA', 'P10', 'PREG', 'ESTADOARMA', 1, CURRENT_DATE - 8, 'EC');
INSERT INTO TarmSolicitudArmas (csolicitud, carma, personcode) VALUES ('S5SOL3', 'S5-A3', 16201),
  ('S5SOL4', 'S5-A4', 16202);
INSERT INTO TarmSolicitudDocumento (csolicitud, cdocumento, chkcertificado, chkimpresion, verificado) VALUES
  ('S5SOL5', 16205, 'Y', 'N', 'N'), ('S5SOL6', 16206, 'Y', 'N', 'N');

-- Flows: issue of the document then its notice (30-340); verification of a reprint then its printing (30-341); the
-- re-issue of a document with an error (30-342)
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params, decision) VALUES
  (16201, '30', 340, 1, 1, 'EMITIR DOCUMENTO HABILITANTE', '30', 331, 1, NULL, 'csolicitud,numerotransaccion', NULL),
  (16202, '30', 340, 1, 2, 'NOTIFICAR EMISION DE DOCUMENTO', '30', 333, 1, NULL, 'csolicitud', NULL),
  (16203, '30', 341, 1, 1, 'VERIFICACION PARA REIMPRESION', '30', 335, 1, NULL, 'csolicitud', NULL),
  (16204, '30', 341, 1, 2, 'IMPRIMIR VERIFICACION REIMPRESION', '30', 336, 1, NULL, 'csolicitud', 'A'),
  (16205, '30', 342, 1, 1, 'DOCUMENTO HABILITANTE CON ERROR', '30', 332, 1, NULL, NULL, NULL);

-- Open tasks of the administrator in those flows: the issue of S5SOL1-2, the notice of S5SOL3-4, the reprint
-- verification of S5SOL5-6 and a re-issue
INSERT INTO TgeneTransactionLog (pk, transactionmodule, transactioncode, transactionversion) VALUES
  ('16201', '30', 340, 1), ('16202', '30', 340, 1), ('16203', '30', 340, 1), ('16204', '30', 340, 1),
  ('16205', '30', 341, 1), ('16206', '30', 341, 1), ('16207', '30', 342, 1);
INSERT INTO StandinTask (pk, pid, step, name, transactionmodule, transactioncode, transactionversion, usercode, status,
  params, created) VALUES
  (16201, '16201', 1, 'EMITIR DOCUMENTO HABILITANTE', '30', 331, 1, 'admin', 'Reserved',
   'csolicitud=S5SOL1&numerotransaccion=S5-TRA-1', CURRENT_TIMESTAMP),
  (16202, '16202', 1, 'EMITIR DOCUMENTO HABILITANTE', '30', 331, 1, 'admin', 'Reserved',
   'csolicitud=S5SOL2&numerotransaccion=S5-TRA-2', CURRENT_TIMESTAMP),
  (16203, '16203', 2, 'NOTIFICAR EMISION DE DOCUMENTO', '30', 333, 1, 'admin', 'Reserved', 'csolicitud=S5SOL3',
   CURRENT_TIMESTAMP),
  (16204, '16204', 2, 'NOTIFICAR EMISION DE DOCUMENTO', '30', 333, 1, 'admin', 'Reserved', 'csolicitud=S5SOL4',
   CURRENT_TIMESTAMP),
  (16205, '16205', 1, 'VERIFICACION PARA REIMPRESION', '30', 335, 1, 'admin', 'Reserved', 'csolicitud=S5SOL5',
   CURRENT_TIMESTAMP),
  (16206, '16206', 1, 'VERIFICACION PARA REIMPRESION', '30', 335, 1, 'admin', 'Reserved', 'csolicitud=S5SOL6',
   CURRENT_TIMESTAMP),
  (16207, '16207', 1, 'DOCUMENTO HABILITANTE CON ERROR', '30', 332, 1, 'admin', 'Reserved', '', CURRENT_TIMESTAMP);

-- Verification of the certificate information (30-334): the screen always reads request 135, here one with two
-- issued documents whose certificate data is not verified yet
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 334, 1, 'VERIFICACION DE INFORMACION DEL CERTIFICADO', 'pages/armas/verificacionInformacionCertificado.xhtml',
   'Y');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 334, 1, 334);
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('135', 'S5-SOL-135', 16201, 'RP01', CURRENT_DATE - 90, 16201, 'APR');
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, csolicitud, centrocontrol, estado, estadocode,
  fechaemision, fechaexpiracion, personcode, ctramite) VALUES
  (16235, 'S5-DOC-135A', '135', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 90, CURRENT_DATE + 640, 16201, 16201),
  (16236, 'S5-DOC-135B', '135', 'RP01', 'APR', 'ESTADODOCUMENTO', CURRENT_DATE - 90, CURRENT_DATE + 640, 16201, 16201);
INSERT INTO TarmSolicitudDocumento (csolicitud, cdocumento, chkcertificado, chkimpresion, verificado) VALUES
  ('135', 16235, 'N', 'N', 'N'), ('135', 16236, 'N', 'N', 'N');
